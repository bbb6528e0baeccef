// Stand-in for the GarriDor ad SDK: keeps the banner result for flip animations.
package com.co.garridor.sdk.views;

import android.view.animation.Animation;

import com.co.garridor.sdk.model.BannerLoadResult;

public class BannerAnimationListener implements Animation.AnimationListener {
	protected BannerLoadResult mBannerResult;

	public BannerAnimationListener(BannerLoadResult result) {
		this.mBannerResult = result;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
