/*
 * OK handler of the add-sentence dialog. It reads et_sentence from the dialog view, inserts it as
 * a new SentenceItem, hides the keyboard and reloads the list so the new row appears.
 */
package kr.norrario.easyphone.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.SentenceItem;
import kr.norrario.easyphone.util.AppUtils;

/** 문구 저장 처리 */
class SaveSentenceListener implements DialogInterface.OnClickListener {
	final ManageSentence sentenceActivity;
	private final View dialogView;

	SaveSentenceListener(ManageSentence activity, View dlgView) {
		super();
		this.sentenceActivity = activity;
		dialogView = dlgView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText sentenceEdit = (EditText) dialogView.findViewById(R.id.et_sentence);
		String sentenceValue = sentenceEdit.getText().toString();

		RegistrationDatabase database=new RegistrationDatabase( this.sentenceActivity);
		// The text is inserted without any check, so an empty entry is stored too.
		database.insertSentence( new SentenceItem(sentenceValue) );
		
		AppUtils.hideKeyboard(sentenceActivity, sentenceEdit);

		sentenceActivity.loadSentences();
	}
}
