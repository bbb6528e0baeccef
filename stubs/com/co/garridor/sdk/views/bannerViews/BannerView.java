// Stand-in for the GarriDor ad SDK: one banner in the flipper.
package com.co.garridor.sdk.views.bannerViews;

import com.co.garridor.sdk.model.AdInfo;

public interface BannerView {
	AdInfo getAdInfo();

	void clear();
}
