/*
 * Shows page JavaScript alerts as native dialogs titled with the page URL and logs when progress
 * reaches 100. When the page enters a custom view whose focused child is a VideoView, it takes
 * that video out of the frame and starts playback.
 */
package net.daum.adam.publisher.impl.webview;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import net.daum.adam.publisher.impl.AdCommon;

class ChromeClient extends WebChromeClient {
	final AdWebView webView;

	ChromeClient(AdWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Returning true means the alert is handled here. The dialog cannot be cancelled, so the
		// result is settled through its OK button. If building or showing the dialog throws,
		// result.cancel() releases the waiting script.
		boolean handled = true;
		if (view != null) {
			try {
				new AlertDialog.Builder(view.getContext()).setTitle(url).setMessage(message).setPositiveButton(android.R.string.ok, new OkClickListener(this, result)).setCancelable(false)
						.create().show();
			} catch (Exception e) {
				result.cancel();
			}
		} else {
			// With no view, false leaves the alert to the WebView's default handling.
			handled = false;
		}
		return handled;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			AdCommon.debug(AdWebView.logTag, "Contents has been loaded");
		}
	}

	/**
	 * Takes a VideoView out of the custom view and starts playing it.
	 */
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);

		if (view instanceof FrameLayout) {
			FrameLayout frameLayout = (FrameLayout) view;
			// Only a focused VideoView is pulled out and started; any other custom view is left to
			// the superclass.
			if (frameLayout.getFocusedChild() instanceof VideoView) {

				VideoView video = (VideoView) frameLayout.getFocusedChild();
				frameLayout.removeView(video);

				video.start();
			}
		}
	}
}
