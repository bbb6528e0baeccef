// Stand-in for the Ad@m ad SDK: a status code and body.
package net.daum.adam.common.http;

public class HttpResponse {
	private final int statusCode;
	private final StringBuilder content;

	public HttpResponse(int statusCode, String content) {
		this.statusCode = statusCode;
		this.content = new StringBuilder(content);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public CharSequence getContent() {
		return content;
	}

	public void appendTo(StringBuilder buf) {
		buf.append(content);
	}
}
