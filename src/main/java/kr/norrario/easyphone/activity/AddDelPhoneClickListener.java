/*
 * Title bar handler for AddDelPhoneData: the left button closes without saving, and the right
 * button calls savePhoneData before finishing.
 */
package kr.norrario.easyphone.activity;

import android.view.View;

/** 타이틀바 버튼 클릭 처리자 */
class AddDelPhoneClickListener implements View.OnClickListener {
	final AddDelPhoneData activity;

	AddDelPhoneClickListener(AddDelPhoneData activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.leftButton) {
			activity.finish();
		} else if (v == activity.rightButton) {
			activity.savePhoneData();
			activity.finish();
		}
	}
}
