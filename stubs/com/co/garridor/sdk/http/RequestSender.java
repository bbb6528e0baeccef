// Stand-in for the GarriDor ad SDK: the network client.
package com.co.garridor.sdk.http;

import android.content.Context;

import com.co.garridor.sdk.model.AdInfo;

/** The ad network is not reached: every request fails at once. */
public class RequestSender {
	public interface ResponseListener {
		void onSuccess(String response);

		void onResult(String response);

		void onStorageResult(String response);

		void onFailure();

		void onSuccessWithAdFlag(String response, boolean cacheFlag);
	}

	private ResponseListener listener;

	public RequestSender(Context context) {
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public void sendRequest(String url) {
		fail();
	}

	public void sendWithFlag(String url, boolean flag) {
		fail();
	}

	public void sendWithParamsAndType(String url, AdInfo ai, String requestId) {
		fail();
	}

	private void fail() {
		if (listener != null) {
			listener.onFailure();
		}
	}
}
