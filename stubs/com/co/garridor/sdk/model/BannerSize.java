// Stand-in for the GarriDor ad SDK: a banner size.
package com.co.garridor.sdk.model;

public class BannerSize {
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
