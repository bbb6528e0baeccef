// Stand-in for the GarriDor ad SDK: the received ads.
package com.co.garridor.sdk.manager;

import com.co.garridor.sdk.model.AdInfo;

import java.util.ArrayList;

/** Holds the ads received from the network; the stand-in network sends none. */
public class AdManager {
	public static class AdList {
		private final ArrayList<AdInfo> ads = new ArrayList<AdInfo>();

		public ArrayList<AdInfo> getAdList() {
			return ads;
		}
	}

	private static final AdManager instance = new AdManager();
	private final AdList adList = new AdList();

	public static AdManager getInstance() {
		return instance;
	}

	public AdList getAdInfo() {
		return adList;
	}
}
