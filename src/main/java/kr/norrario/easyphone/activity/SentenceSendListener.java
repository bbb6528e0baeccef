/*
 * Opens a messaging screen for one number, with the sentence picked in the dialog as its body.
 */
package kr.norrario.easyphone.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SentenceSendListener implements DialogInterface.OnClickListener {
	final SentenceLongClickListener parent;
	private final String number;
	/**
	 * This is the same array the dialog shows, so the pos passed to onClick indexes it directly.
	 */
	private final String[] items;

	SentenceSendListener(SentenceLongClickListener parent, String number, String[] items) {
		this.parent = parent;
		this.number = number;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int pos) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", number);
		intent.putExtra("sms_body", items[pos]);
		intent.setType("vnd.android-dir/mms-sms");
		// The intent is started from the Main activity held by the outer long-click listener.
		parent.main.startActivity(intent);

	}

}
