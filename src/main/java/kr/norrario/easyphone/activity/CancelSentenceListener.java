/*
 * Negative-button handler of the add-sentence dialog. It only hides the soft keyboard for the
 * et_sentence field in the dialog view it was given and stores nothing; AlertDialog dismisses the
 * dialog itself.
 */
package kr.norrario.easyphone.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.util.AppUtils;

/** 문구 추가 다이얼로그 취소 처리 */
class CancelSentenceListener implements DialogInterface.OnClickListener {
	final ManageSentence sentenceActivity;
	private final View dialogView;

	CancelSentenceListener(ManageSentence activity, View dlgView) {
		super();
		this.sentenceActivity = activity;
		dialogView=dlgView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.hideKeyboard(sentenceActivity, (EditText) dialogView.findViewById(R.id.et_sentence));
	}
}
