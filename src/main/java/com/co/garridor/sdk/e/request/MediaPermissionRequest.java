/*
 * Builds the same keys as MediaContactRequest: media id, network brand, zero age and gender,
 * platform and the contact permission as 1 or 0, then the shared BaseRequest fields.
 */
package com.co.garridor.sdk.e.request;

import android.content.Context;

import com.co.garridor.sdk.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaPermissionRequest extends BaseRequest {
	private int mediaId;

	public final JSONObject buildRequestJson(Context context) throws JSONException {
		putInt("mediaId", mediaId);

		putString("networkBrand", DeviceUtils.getNetworkBrand(context));
		putInt("age",0);
		putInt("gender", 0);
		putString("platform", "android");
		putInt("contactPermission", (DeviceUtils.hasContactPermission(context)) ? 1 : 0);

		return super.toJson();
	}

	public final void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

}
