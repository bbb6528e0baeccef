// Stand-in for the GarriDor ad SDK: one ad, as the banner shows it.
package com.co.garridor.sdk.model;

import java.util.ArrayList;

public class AdInfo {
	private int id;
	private int type;
	private int state;
	private int bannerType;
	private int executeType;
	private int successRate;
	private int clickIconId;
	private boolean closeEnabled;
	private boolean fallback;
	private boolean used;
	private long viewTime;
	private String title;
	private String name;
	private String url;
	private String webUrl;
	private String packageName;
	private String tstorePid;
	private String marketDirectUrl;
	private String adId;
	private String link;
	private String contactName;
	private String contactNumber;
	private String landingUrl;
	private String image;
	private String imageUrl;
	private String checksum;
	private String clickTime;
	private ArrayList shownIds = new ArrayList();

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getBannerType() {
		return bannerType;
	}

	public int getExecuteType() {
		return executeType;
	}

	public int getSuccessRate() {
		return successRate;
	}

	public int getClickIconId() {
		return clickIconId;
	}

	public boolean hasClickIcon() {
		return clickIconId != 0;
	}

	public boolean isCloseEnabled() {
		return closeEnabled;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTstorePid() {
		return tstorePid;
	}

	public String getMarketDirectUrl() {
		return marketDirectUrl;
	}

	public String getLink() {
		return link;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getChecksum() {
		return checksum;
	}

	public void markUsed() {
		used = true;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setReportType(int type) {
		this.bannerType = type;
	}

	public void setClickTime(String clickTime) {
		this.clickTime = clickTime;
	}

	public String getAdId() {
		return adId;
	}

	public void setShownIds(ArrayList shownIds) {
		this.shownIds = shownIds;
	}

	public void a(String title) {
		this.title = title;
	}

	public void setFallback(boolean fallback) {
		this.fallback = fallback;
	}

	public void setViewTime(long viewTime) {
		this.viewTime = viewTime;
	}

	public void b(String name) {
		this.name = name;
	}

	public void b(boolean closeEnabled) {
		this.closeEnabled = closeEnabled;
	}

	public void c(String url) {
		this.url = url;
	}

	public void d(String link) {
		this.link = link;
	}

	public void e(String packageName) {
		this.packageName = packageName;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void g(String checksum) {
		this.checksum = checksum;
	}

	public void h(String tstorePid) {
		this.tstorePid = tstorePid;
	}

	public void i(String marketDirectUrl) {
		this.marketDirectUrl = marketDirectUrl;
	}

	public void j(String adId) {
		this.adId = adId;
	}

	public void m(String landingUrl) {
		this.landingUrl = landingUrl;
	}
}
