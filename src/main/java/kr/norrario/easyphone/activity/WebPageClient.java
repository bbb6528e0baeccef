/*
 * WebView client for Web that drives the progress bar, the pageLoading flag and the title bar from
 * page-load events.
 */
package kr.norrario.easyphone.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 웹 페이지 로드 처리용 콜백처리다. */
class WebPageClient extends WebViewClient {
	final Web web;

	WebPageClient(Web web) {
		super();
		this.web = web;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		web.loadingBar.setVisibility(View.GONE);
		// Focus is requested while pageLoading is still true, so UrlFocusChangeListener does not
		// hide the bar at once; the bar is hidden 2000 ms later instead.
		web.webView.requestFocus();
		web.hideTitleBarAfter(2000);
		web.pageLoading = false;
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		web.loadingBar.setVisibility(View.VISIBLE);
		web.pageLoading = true;
	}

	// 새 페이지로 로드된 경우
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		web.urlEditText.setText(url);
		web.urlEditText.setSelection(0, 0);
		web.showTitleBar();

		// The base method returns false, so the WebView still loads the URL itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	// 로딩에 실패한 경우
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		web.loadingBar.setVisibility(View.GONE);
		web.hideTitleBarAfter(2000);
		web.pageLoading = false;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
