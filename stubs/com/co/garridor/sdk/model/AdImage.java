// Stand-in for the GarriDor ad SDK: one ad image.
package com.co.garridor.sdk.model;

public class AdImage {
	private String url;
	private String checksum;
	private String link;

	public String getUrl() {
		return url;
	}

	public String getChecksum() {
		return checksum;
	}

	public String a() {
		return getChecksum();
	}

	public String c() {
		return link;
	}
}
