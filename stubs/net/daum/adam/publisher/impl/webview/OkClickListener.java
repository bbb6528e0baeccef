// Stand-in for the Ad@m ad SDK: confirms a script alert.
package net.daum.adam.publisher.impl.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class OkClickListener implements DialogInterface.OnClickListener {
	private final JsResult result;

	OkClickListener(ChromeClient client, JsResult result) {
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
