/*
 * Closes the phone management activity when its left title button is clicked, and ignores clicks
 * from any other view.
 */
package kr.norrario.easyphone.activity;

import android.view.View;

class ManageRegPhoneCloseListener implements View.OnClickListener {
    final ManageRegPhoneData activity;

    ManageRegPhoneCloseListener(ManageRegPhoneData activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (v == activity.leftButton) {
	    activity.finish();
	}
    }
}
