/*
 * On a long press, loads the saved sentences from RegistrationDatabase and shows their texts as a
 * dialog list. Picking an entry passes the tag's number and the chosen text to
 * SentenceSendListener.
 */
package kr.norrario.easyphone.activity;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.SentenceItem;

class SentenceLongClickListener implements View.OnLongClickListener {
	final Main main;

	SentenceLongClickListener(Main main) {
		this.main = main;
	}

	@Override
	public boolean onLongClick(View v) {
		String number = (String) v.getTag();
		String title = main.getResources().getString(
				R.string.message_select_message_sentence);

		RegistrationDatabase db = new RegistrationDatabase(main);
		ArrayList<SentenceItem> sentences = db.getSentences();

		// The texts are copied in database order, so a dialog position indexes this array
		// directly. An empty sentence list gives a dialog with no items.
		String[] items = new String[sentences.size()];
		for (int i = 0; i < sentences.size(); i++) {
			items[i] = sentences.get(i).getText();
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(main);
		alert.setTitle(title);
		alert.setItems(items, new SentenceSendListener(SentenceLongClickListener.this, number, items));
		alert.create();
		alert.show();

		// Returning false leaves the long press unconsumed, so the framework may also deliver a
		// regular click to this view.
		return false;
	}

}
