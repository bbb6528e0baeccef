/*
 * Receives the result of the HttpRequest that AdWebView.loadUrl starts for http(s) pages. A status
 * of 200 posts a job to the main looper that clears pageLoaded and loads the body through
 * loadHtmlWithMraid; any other status goes to the view's error listener. Any exception is sent to
 * CrashReporter.
 */
package net.daum.adam.publisher.impl.webview;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import net.daum.adam.common.http.HttpCallback;
import net.daum.adam.common.http.HttpResponse;
import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.publisher.impl.AdCommon;

class HttpResponseHandler extends HttpCallback {
	/**
	 * A weak reference, so a pending request does not keep the view alive; a raw type, so the
	 * value is cast on use.
	 */
	final WeakReference webViewRef;

	public HttpResponseHandler(AdWebView webView) {
		webViewRef = new WeakReference(webView);
	}

	@Override
	public void onResponse(final HttpResponse response) throws IOException {
		super.onResponse(response);

		// If the view has already been collected, the response is dropped.
		if (webViewRef == null || webViewRef.get() == null) {
			return;
		}

		AdCommon.debug(AdWebView.logTag, "======");
		AdCommon.debug(AdWebView.logTag, response.getContent().toString());
		AdCommon.debug(AdWebView.logTag, "======");
		try {
			final AdWebView webView = (AdWebView) webViewRef.get();

			// Only 200 counts as success; statuses such as 204 or 302 are reported as network
			// errors.
			switch (response.getStatusCode()) {
			case HttpURLConnection.HTTP_OK: {
				final StringBuilder contentBuf = new StringBuilder(64);
				response.appendTo(contentBuf);
				final String html = response.getContent().toString();

				if (html != null) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Cleared so injectJavaScript and onGlobalLayout wait until the new
							// page has finished loading and AdWebViewClient sets the flag again.
							webView.setPageLoaded(false);
							webView.loadHtmlWithMraid(contentBuf.toString(), html);
						}
					});
				}
				break;
			}
			default:
				if (webView.getOnErrorListener() != null) {
					webView.getOnErrorListener().onError("Network Error", "HttpConnection");
				}
				break;
			}
		} catch (Exception e) {
			CrashReporter.getInstance().report(e);
		}
	}
}
