// Stand-in for the Ad@m ad SDK: keeps the ad view state; no rich-media commands run.
package net.daum.adam.publisher.impl.webview;

class AdViewController {
	static class ExpandProperties {
		boolean modal;

		boolean isModal() {
			return modal;
		}
	}

	private final PlacementType placement;
	private final ExpandProperties expandProperties = new ExpandProperties();
	private ViewState state = ViewState.LOADING;

	AdViewController(AdWebView webView, PlacementType placement) {
		this.placement = placement;
	}

	PlacementType getPlacement() {
		return placement;
	}

	ExpandProperties getExpandProperties() {
		return expandProperties;
	}

	ViewState getState() {
		return state;
	}

	void setState(ViewState state) {
		this.state = state;
	}

	void changeState(ViewState state) {
		this.state = state;
	}

	void onLayoutReady() {
		changeState(ViewState.DEFAULT);
	}

	void resetLayout() {
	}

	void setLayoutChanged(boolean changed) {
	}

	void release() {
	}
}
