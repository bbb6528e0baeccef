package kr.norrario.easyphone.activity;

import android.view.View;

/** 픽셀 결함 체크를 위한 화면 색상 변환 처리자 */
class ColorCycleClickListener implements View.OnClickListener {
	final DeadPixelCheck activity;

	ColorCycleClickListener(DeadPixelCheck deadPixelCheck) {
		super();
		activity = deadPixelCheck;
	}

	@Override
	public void onClick(View v) {
		//색상정보 배열길이 제한
		activity.colorIndex++;
		// Wraps back to the first color after the last, so the taps cycle through
		// BACKGROUND_COLORS indefinitely.
		if (activity.colorIndex >= DeadPixelCheck.BACKGROUND_COLORS.length) {
			activity.colorIndex = 0;
		}
		activity.mainLayout.setBackgroundColor( DeadPixelCheck.BACKGROUND_COLORS[activity.colorIndex]);
	}
}
