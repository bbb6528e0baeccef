// Stand-in for the Ad@m ad SDK: the ad view states.
package net.daum.adam.publisher.impl.webview;

public enum ViewState {
	LOADING, DEFAULT, EXPANDED, RESIZED;

	public boolean isExpanded() {
		return this == EXPANDED;
	}

	public boolean isResized() {
		return this == RESIZED;
	}
}
