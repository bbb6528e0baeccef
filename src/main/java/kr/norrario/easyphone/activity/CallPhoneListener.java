/*
 * Places a call to the number stored in the clicked view's tag by starting a call intent through
 * the main activity.
 */
package kr.norrario.easyphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneListener implements View.OnClickListener {
	final Main main;

	CallPhoneListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a String, because any other type throws ClassCastException here.
		String number = (String) v.getTag();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		main.startActivity(intent);
	}
}
