// Stand-in for the Ad@m ad SDK: stops loading when the progress dialog is cancelled.
package net.daum.adam.publisher.impl.webview;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final AdWebView webView;

	DialogCancelListener(AdWebViewClient client, AdWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		webView.stopLoading();
	}
}
