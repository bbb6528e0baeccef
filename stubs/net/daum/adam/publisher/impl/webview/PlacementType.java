// Stand-in for the Ad@m ad SDK: where an ad is placed.
package net.daum.adam.publisher.impl.webview;

public enum PlacementType {
	INLINE, INTERSTITIAL;

	public boolean isInterstitial() {
		return this == INTERSTITIAL;
	}
}
