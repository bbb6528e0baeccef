/*
 * Builds the JSON body of a keyboard ad request. Alongside the usual media id, network brand, zero
 * age and gender, and platform, it sends the contact permission state, the given top package name
 * and a keyboard flag, then the shared fields.
 */
package com.co.garridor.sdk.e.request;

import android.content.Context;

import com.co.garridor.sdk.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyboardAdRequest extends BaseRequest {

	private int mediaId;
	private String topPackageName;
	private boolean keyboardRequired;

	public final JSONObject buildRequestJson(Context context) throws JSONException {

		putInt("mediaId", mediaId);
		putString("networkBrand", DeviceUtils.getNetworkBrand(context));
		putInt("age", 0);
		putInt("gender", 0);
		putString("platform", "android");
		// Contact permission is read from the device each time the body is built and sent as 1 or
		// 0.
		putInt("contactPermission", (DeviceUtils.hasContactPermission(context)) ? 1 : 0);

		putString("topPackageName", topPackageName); //for Keyboard
		// The boolean is sent as an int: true gives 1 and false gives 0.
		putInt("isKeyboardReq", (keyboardRequired) ? 1 : 0); //for Keyboard
		return super.toJson();
	}

	public final void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public final void setTopPackageName(String topPackageName) {
		this.topPackageName = topPackageName;
	}

	public final void setKeyboardRequired(boolean keyboardRequired) {
		this.keyboardRequired = keyboardRequired;
	}

}
