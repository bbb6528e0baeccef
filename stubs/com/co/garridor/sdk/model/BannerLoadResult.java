// Stand-in for the GarriDor ad SDK: what one banner load put on screen.
package com.co.garridor.sdk.model;

public class BannerLoadResult {
	private int bannerType;
	private int bannerCount;
	private int rollTime;

	public int getBannerType() {
		return bannerType;
	}

	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}

	public int getBannerCount() {
		return bannerCount;
	}

	public void setBannerCount(int bannerCount) {
		this.bannerCount = bannerCount;
	}

	/** Seconds the whole set of banners stays on screen. */
	public int getRollTime() {
		return rollTime;
	}

	public void setRollTime(int rollTime) {
		this.rollTime = rollTime;
	}
}
