/*
 * Holds one ad's image and landing URLs, its width and height, a sequence index, a count with a
 * max count, and a timestamp. These are plain mutable fields with getters and setters, and nothing
 * here checks them.
 */
package com.co.garridor.sdk.e.model;

public final class AdItem {
	
	/**
	 * Fields start as null or 0 until their setters run, and no code here ties count to maxCount.
	 */
	private String imageUrl;
	private String landingUrl;
	private int width;
	private int height;
	private int sequence;
	private int count;
	private int maxCount;
	private long timestamp;
	

	public final String getLandingUrl() {
		return landingUrl;
	}

	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public final int getMaxCount() {
		return maxCount;
	}

	
	public final void setCount(int count) {
		this.count = count;
	}
	public final void setImageUrl(String url) {
		this.imageUrl = url;
	}
	public final int getCount() {
		return count;
	}
	
	public final void setSequence(int idx) {
		this.sequence = idx;
	}
	public final long getTimestamp() {
		return this.timestamp;
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public final int getSequence() {
		return sequence;
	}

	public final void setHeight(int height) {
		this.height = height;
	}
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final int getWidth() {
		return width;
	}
	public final int getHeight() {
		return height;
	}
}
