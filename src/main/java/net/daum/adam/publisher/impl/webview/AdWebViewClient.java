/*
 * Tracks page loading for an AdWebView. Each page start launches a CheckDelayThread watchdog and,
 * for interstitial or modal-expanded ads, a loading dialog; finish or error cancels the watchdog
 * and closes the dialog. On finish it marks the view loaded and calls the ready listener.
 * Navigation is routed to the view: the mraid scheme to executeCommand, and everything else to
 * handleUrlIntent.
 */
package net.daum.adam.publisher.impl.webview;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.publisher.impl.AdCommon;
import net.daum.adam.publisher.impl.AdConfig;

class AdWebViewClient extends WebViewClient {
	final AdWebView webView;

	/**
	 * Shared with CheckDelayThread, which reads it from its own thread. It starts true until the
	 * first finish or error.
	 */
	AtomicBoolean loading = null;
	Thread delayThread = null;
	ProgressDialog progressDialog = null;

	public AdWebViewClient(AdWebView webView) {
		this.webView = webView;
		this.loading = new AtomicBoolean(true);
	}

	/**
	 * Interrupting wakes the watchdog early, which makes it skip its timeout handling. The
	 * reference is cleared only when the thread was still alive.
	 */
	private void cancelDelayThread() {
		if (delayThread != null && delayThread.isAlive()) {
			delayThread.interrupt();
			delayThread = null;
		}
	}

	/**
	 * True only for an AdWebView whose controller reports an interstitial placement or modal
	 * expand properties; any null along the chain gives false.
	 */
	private boolean needsProgress(AdWebView webView) {
		return webView != null && webView.getViewController() != null && (webView.getViewController().getPlacement().isInterstitial() || webView.getViewController().getExpandProperties().isModal());
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		AdCommon.debug(AdWebView.logTag, "Loaded resource: " + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		AdCommon.debug(AdWebView.logTag, "[onPageFinished] " + url);
		// Cleared before the watchdog is cancelled, so a watchdog that wakes at the same moment
		// sees the page as done.
		loading.set(false);

		AdWebView webView = null;
		if (view instanceof AdWebView) {
			webView = (AdWebView) view;
		}
		if (webView != null) {
			view.requestLayout();
			view.invalidate();

			cancelDelayThread();

			try {
				if (needsProgress(webView)) {
					dismissProgress();
				}
			} catch (Exception e) {
				AdCommon.debug(AdWebView.logTag, e.toString(), e);
			}

			// Sets the flag on the view given to the constructor, which gates injectJavaScript and
			// onGlobalLayout.
			this.webView.setPageLoaded(true);

			if (this.webView.getOnReadyListener() != null) {
				this.webView.getOnReadyListener().onReady();
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			AdWebView webView = null;
			if (view instanceof AdWebView) {
				webView = (AdWebView) view;
			}

			// Cancels any previous watchdog first, so at most one runs per client.
			cancelDelayThread();

			if (webView == null) {
				return;
			}

			loading.set(true);
			delayThread = new CheckDelayThread(this, "CheckIfContentDelayLoading", webView);
			int priority = delayThread.getPriority();
			try {
				// If the priority from AdConfig is rejected, for example because it is out of
				// range, the thread keeps the priority it had.
				delayThread.setPriority(AdConfig.threadPriority.get());
			} catch (Exception e) {
				delayThread.setPriority(priority);
			}

			delayThread.start();

			if (needsProgress(webView)) {
				// A redirect starts a new page while the last dialog may still show.
				dismissProgress();
				// The dialog message tells the user the page is loading and asks them to wait.
				progressDialog = ProgressDialog.show(webView.getContext(), "", "페이지를 불러오고 있습니다.\n잠시만 기다려주세요.", false);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new DialogCancelListener(this, webView));
			}
		} catch (Exception e) {
			AdCommon.debug(AdWebView.logTag, e.toString(), e);

			CrashReporter.getInstance().report(e);
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		loading.set(false);
		AdWebView webView = null;
		if (view instanceof AdWebView) {
			webView = (AdWebView) view;
		}

		cancelDelayThread();

		try {
			if (needsProgress(webView)) {
				dismissProgress();
			}
		} catch (Exception e) {
			AdCommon.debug(AdWebView.logTag, e.toString(), e);
		}

		AdCommon.debug(AdWebView.logTag, "Error: " + description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		final String scheme = uri.getScheme();

		AdCommon.debug(AdWebView.logTag, "[shouldOverrideUrlLoading] " + url);

		AdWebView webView = null;
		if (view instanceof AdWebView) {
			webView = (AdWebView) view;
		}

		// 만약에 null 일 경우에는 내부 처리!!!
		boolean handled = false;

		if (webView == null) {
			handled = false;
		} else {
			// JS 동작에 대해 후처리 명령 받음!!!
			if (scheme != null && scheme.equals("mraid")) {
				// Returning true keeps the WebView from trying to load the mraid URL itself.
				webView.executeCommand(URI.create(url));
				handled = true;
			} else {
				handled = webView.handleUrlIntent(url);
			}
		}

		return handled;
	}
}
