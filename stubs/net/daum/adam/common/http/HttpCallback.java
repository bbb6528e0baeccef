// Stand-in for the Ad@m ad SDK: receives the answer of an HttpRequest.
package net.daum.adam.common.http;

import java.io.IOException;

public class HttpCallback {
	public void onResponse(HttpResponse response) throws IOException {
	}
}
