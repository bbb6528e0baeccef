/*
 * Builds the JSON body that reports an executed app. It sends the item id, the executed app
 * string, an optional type and the media id, then the platform, network brand and shared
 * BaseRequest fields.
 */
package com.co.garridor.sdk.e.request;

import android.content.Context;

import com.co.garridor.sdk.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExecuteAppRequest extends BaseRequest {

	private int mediaId;
	private int itemId;
	private String executeApp;
	private int type;

	public final JSONObject buildRequestJson(Context context) throws JSONException {

		putInt("itemId", itemId);
		putString("executeApp", executeApp);
		// The type key is sent only when it is nonzero, so an unset type and 0 look the same to
		// the server.
		if (type != 0) {
			putInt("type", type);
		}
		putInt("mediaId", mediaId);
		putString("platform", "android");
		putString("networkBrand", DeviceUtils.getNetworkBrand(context));
		return super.toJson();
	}

	public final void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public final void setExecuteApp(String executeApp) {
		this.executeApp = executeApp;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
}
