/*
 * Opens a messaging screen addressed to the number in the clicked view's tag, with an empty
 * message body.
 */
package kr.norrario.easyphone.activity;

import android.content.Intent;
import android.view.View;

class SendSmsListener implements View.OnClickListener {
	final Main main;

	SendSmsListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		String number = (String) v.getTag();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", number);
		// The empty body starts the draft blank, while SentenceSendListener fills it with a chosen
		// sentence.
		intent.putExtra("sms_body", "");
		intent.setType("vnd.android-dir/mms-sms");
		main.startActivity(intent);
	}

}
