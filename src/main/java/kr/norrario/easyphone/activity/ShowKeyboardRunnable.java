/*
 * showAddSentenceDialog posts this with a 100 ms delay; when it runs, it asks AppUtils to show the
 * keyboard for et_sentence in the dialog view.
 */
package kr.norrario.easyphone.activity;

import android.view.View;
import android.widget.EditText;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.util.AppUtils;

/** 문구 추가 다이얼로그 입력폼 키보드 표시 처리자 */
class ShowKeyboardRunnable implements Runnable {
	final ManageSentence sentenceActivity;
	private final View dialogView;

	ShowKeyboardRunnable(ManageSentence activity, View dlgView) {
		super();
		this.sentenceActivity = activity;
		dialogView = dlgView;
	}

	@Override
	public void run() {
		AppUtils.showKeyboard(sentenceActivity, (EditText) dialogView.findViewById(R.id.et_sentence));
	}
}
