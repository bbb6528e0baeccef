// Stand-in for the GarriDor ad SDK: the exit dialog page.
package com.co.garridor.sdk.views.web;

import android.app.Activity;
import android.webkit.WebView;

public class ExitWebView extends WebView {
	public ExitWebView(Activity activity, WebViewErrorListener errorListener) {
		super(activity);
	}
}
