/*
 * Builds a body with only the media id plus the shared fields; unlike the other requests, it
 * overrides toJson itself and needs no Context.
 */
package com.co.garridor.sdk.e.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaIdRequest extends BaseRequest {
	private int mediaId;

	@Override
	public final JSONObject toJson() throws JSONException {
		putInt("mediaId", mediaId);
		return super.toJson();
	}

	public final void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

}
