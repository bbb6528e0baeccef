/*
 * Acts as a load watchdog: it sleeps 30 seconds, and an interrupt from AdWebViewClient means the
 * page finished, failed or was replaced. If it wakes on its own while the client still reports
 * loading, it closes the dialog and then, on the main thread, stops the load, removes child views
 * and reports an error to the view's listener.
 */
package net.daum.adam.publisher.impl.webview;

import android.os.Handler;
import android.os.Looper;

import net.daum.adam.publisher.impl.AdCommon;

class CheckDelayThread extends Thread {
	final AdWebViewClient client;
	final AdWebView webView;

	CheckDelayThread(AdWebViewClient client, String name, AdWebView webView) {
		super(name);
		this.client = client;
		this.webView = webView;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		try {
			AdCommon.debug(AdWebView.logTag, "++++++++++++++++++++ Contents Loading ++++++++++++++++++++");
			Thread.sleep(30 * 1000);
		} catch (InterruptedException e) {
			AdCommon.debug(AdWebView.logTag, "++++++++++++++++++++ Thread has been interrupted ++++++++++++++++++++");
			// Catching the exception cleared the flag; it is set again for the check below.
			Thread.currentThread().interrupt();
		}

		if (Thread.interrupted()) {
			AdCommon.debug(AdWebView.logTag, (System.currentTimeMillis() - now) + " Millis");
		} else {
			AdCommon.debug(AdWebView.logTag, (System.currentTimeMillis() - now) + " Millis");
			// Still loading after the full 30000 ms counts as a timeout.
			if (client.loading.get()) {
				AdCommon.debug(AdWebView.logTag, "++++++++++++++++++++ Thread timeout ++++++++++++++++++++");

				client.dismissProgress();

				// WebView calls have to run on the main thread, so the cleanup is posted to the
				// main looper instead of running here.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						webView.stopLoading();
						webView.removeAllViews();
						if (webView.getOnErrorListener() != null) {
							webView.getOnErrorListener().onError("too long", "IF TOO LONG");
						}
					}
				});

			} else {
				AdCommon.debug(AdWebView.logTag, "++++++++++++++++++++ Success Loading ++++++++++++++++++++");
			}
		}
	}
}
