// Stand-in for the Ad@m ad SDK: gesture handling.
package net.daum.adam.publisher.impl.webview;

import android.view.GestureDetector;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	GestureListener(AdWebView webView) {
	}
}
