/*
 * Builds the JSON body of an ad report from the media id, network brand, platform, ad type and
 * reason. It then appends the fields shared by every request through BaseRequest.toJson.
 */
package com.co.garridor.sdk.e.request;

import android.content.Context;

import com.co.garridor.sdk.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdReportRequest extends BaseRequest {
	private int mediaId;
	private int adType;
	private int reason;

	public final JSONObject buildRequestJson(Context context) throws JSONException {

		putInt("mediaId", mediaId);
		putString("networkBrand", DeviceUtils.getNetworkBrand(context));
		// Age and gender are always sent as 0 from this class.
		putInt("age",0);
		putInt("gender", 0);
		putString("platform", "android");

		putInt("ad_type_int", adType);
		putInt("reason", reason);

		// The base class returns the same params object each time, so a second build overwrites
		// the same keys.
		return super.toJson();
	}

	public final void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public final void setAdType(int adType) {
		this.adType = adType;
	}

	public final void setReason(int reason) {
		this.reason = reason;
	}

}
