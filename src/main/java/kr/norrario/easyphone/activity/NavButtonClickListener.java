/*
 * Handles Web's back, forward and refresh buttons. Back and forward act only when the WebView has
 * history in that direction; otherwise the tap does nothing.
 */
package kr.norrario.easyphone.activity;

import android.view.View;

/** 내비 버튼 클릭시 페이지 이동 처리다. */
class NavButtonClickListener implements View.OnClickListener {
	final Web web;

	NavButtonClickListener(Web web) {
		super();
		this.web = web;
	}

	@Override
	public void onClick(View v) {
		if (v == web.backButton) {
			if (web.webView.canGoBack())
				web.webView.goBack();
		} else if (v == web.forwardButton) {
			if (web.webView.canGoForward())
				web.webView.goForward();
		} else if (v == web.refreshButton) {
			web.webView.reload();
		}
	}
}
