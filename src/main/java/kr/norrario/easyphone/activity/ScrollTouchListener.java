/*
 * Touch listener on the WebView that shows the hidden title bar when one touch is dragged far
 * enough downwards.
 */
package kr.norrario.easyphone.activity;

import android.view.MotionEvent;
import android.view.View;

/** 터치 드래깅시 타이틀바 처리다. */
class ScrollTouchListener implements View.OnTouchListener {
	final Web web;

	ScrollTouchListener(Web web) {
		super();
		this.web = web;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 화면을 터치했을 때 포커스를 가져오고, 아래로 끌면 타이틀바를 잠시 표시한다.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			web.touchDragging = true;
			web.touchStartY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (web.touchDragging) {
				// The distance is measured from the touch-down point: starting at y=300, a move to
				// y=710 is a 410 pixel drop and shows the bar. touchDragging is then reset, so
				// this fires once per touch.
				if ((event.getY() - web.touchStartY) >= 410) {
					web.touchDragging = false;
					web.showTitleBar();
					web.hideTitleBarAfter(2200);
				}
			}
		}
		return false;
	}
}
