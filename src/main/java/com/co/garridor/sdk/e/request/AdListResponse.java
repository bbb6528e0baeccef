/*
 * Carries the request id and the list of ad items parsed from one ad list reply.
 */
package com.co.garridor.sdk.e.request;

import java.util.ArrayList;

public final class AdListResponse {
	private String requestId;
	/**
	 * This starts as an empty list, but setItems can replace it with null, so readers check for
	 * null, as AdPreloadTask does.
	 */
	private ArrayList items	= new ArrayList();// 광고아이템 리스트

	public final String getRequestId() {
		return requestId;
	}

	public final void setRequestId(String id) {
		this.requestId = id;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final ArrayList getItems() {
		return items;
	}
}
