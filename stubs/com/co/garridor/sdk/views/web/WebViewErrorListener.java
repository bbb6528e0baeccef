// Stand-in for the GarriDor ad SDK: a listener type.
package com.co.garridor.sdk.views.web;

public interface WebViewErrorListener {
	void onError();
}
