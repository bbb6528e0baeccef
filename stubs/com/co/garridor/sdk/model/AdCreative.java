// Stand-in for the GarriDor ad SDK: one ad creative, as the network describes it.
package com.co.garridor.sdk.model;

import java.util.ArrayList;

public class AdCreative {
	private ArrayList<AdImage> images = new ArrayList<AdImage>();
	private boolean ready;
	private boolean available;
	private boolean fallback;
	private String title;
	private boolean closeEnabled;
	private String webUrl;
	private String name;
	private String packageName;
	private String url;
	private String tstorePid;
	private String marketDirectUrl;
	private String adId;
	private String link;
	private String contactName;
	private String contactNumber;
	private String landingUrl;
	private String image;
	private int viewType;
	private String clickTime;

	public ArrayList<AdImage> getImages() {
		return images;
	}

	public int getViewType() {
		return viewType;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isFallback() {
		return fallback;
	}

	public void setFallback(boolean fallback) {
		this.fallback = fallback;
	}

	public String a() {
		return title;
	}

	public boolean c() {
		return closeEnabled;
	}

	public String f() {
		return webUrl;
	}

	public String g() {
		return name;
	}

	public String h() {
		return packageName;
	}

	public String i() {
		return url;
	}

	public String j() {
		return tstorePid;
	}

	public String k() {
		return marketDirectUrl;
	}

	public String l() {
		return adId;
	}

	public String m() {
		return link;
	}

	public String n() {
		return contactName;
	}

	public String o() {
		return contactNumber;
	}

	public String p() {
		return landingUrl;
	}

	public String q() {
		return image;
	}

	public String s() {
		return clickTime;
	}
}
