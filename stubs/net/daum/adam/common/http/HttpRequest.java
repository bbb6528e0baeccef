// Stand-in for the Ad@m ad SDK: never connects.
package net.daum.adam.common.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

public class HttpRequest {
	private HttpCallback handler;

	public HttpRequest(Context context) {
	}

	public HttpRequest setUrl(String url) {
		return this;
	}

	public HttpRequest addHeader(String name, String value) {
		return this;
	}

	public HttpRequest setResponseHandler(HttpCallback handler) {
		this.handler = handler;
		return this;
	}

	/** The ad network is not reached: the handler gets an unavailable answer at once. */
	public void execute() throws IOException {
		if (handler != null) {
			handler.onResponse(new HttpResponse(HttpURLConnection.HTTP_UNAVAILABLE, ""));
		}
	}
}
