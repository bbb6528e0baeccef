// Stand-in for the Ad@m ad SDK: touch handling.
package net.daum.adam.publisher.impl.webview;

import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener {
	TouchHandler(AdWebView webView) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
