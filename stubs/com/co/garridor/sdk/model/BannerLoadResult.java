// Stand-in for the GarriDor ad SDK: what one banner load put on screen.
package com.co.garridor.sdk.model;

public class BannerLoadResult {
	private int bannerType;
	private int bannerCount;
	private int rollTime;

	public int a() {
		return bannerType;
	}

	public void a(int bannerType) {
		this.bannerType = bannerType;
	}

	public int b() {
		return bannerCount;
	}

	public void b(int bannerCount) {
		this.bannerCount = bannerCount;
	}

	/** Seconds the whole set of banners stays on screen. */
	public int c() {
		return rollTime;
	}

	public void c(int rollTime) {
		this.rollTime = rollTime;
	}
}
