// Stand-in for the GarriDor ad SDK: one ad slot.
package com.co.garridor.sdk.model;

public class AdItemWrapper {
	private AdCreative creative = new AdCreative();
	private boolean viewed;
	private boolean available;
	private int rollTime;
	private int order;

	public AdCreative getCreative() {
		return creative;
	}

	public boolean isViewed() {
		return viewed;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}

	public int getRollTime() {
		return rollTime;
	}

	/** 1 shows the slot's banners in random order. */
	public int getOrder() {
		return order;
	}
}
