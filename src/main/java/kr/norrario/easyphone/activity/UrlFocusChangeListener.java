/*
 * Attached to the WebView: when the WebView gains focus and no page is loading, the title bar is
 * hidden at once.
 */
package kr.norrario.easyphone.activity;

import android.view.View;

/** 웹뷰 포커스 처리를 위한 처리자 */
class UrlFocusChangeListener implements View.OnFocusChangeListener {
	final Web activity;

	UrlFocusChangeListener(Web activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (!activity.pageLoading) {
				activity.hideTitleBarAfter(0);
			}
		}
	}
}
