/*
 * Builds the JSON body of a click report from the item id, the show and click dates, the target
 * package, the installer, an optional type and the media id. It adds the platform and network
 * brand before the shared BaseRequest fields.
 */
package com.co.garridor.sdk.e.request;

import android.content.Context;

import com.co.garridor.sdk.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClickReportRequest extends BaseRequest {
	private int mediaId;
	private String showDate;
	private int itemId;
	private String clickDate;
	private String targetPackageName;
	private String appInstaller;
	private int type;

	public final JSONObject buildRequestJson(Context context) throws JSONException {

		putInt("itemId", itemId);
		// Concatenating an empty string turns a null date into the text "null" instead of dropping
		// the key.
		putString("showDate", showDate+"");
		putString("clickDate", clickDate+"");
		// A null target package or installer is passed to put, which drops that key.
		putString("targetPackageName", targetPackageName);
		putString("appInstaller", appInstaller);
		// Type 0, the value when setType is never called, leaves the key out, so 0 itself cannot
		// be sent.
		if (type != 0) {
			putInt("type", type);
		}
		putInt("mediaId", mediaId);
		putString("platform", "android");
		putString("networkBrand", DeviceUtils.getNetworkBrand(context));
		return super.toJson();
	}

	public final void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public final void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public final void setClickDate(String clickDate) {
		this.clickDate = clickDate;
	}

	public final void setTargetPackageName(String targetPackageName) {
		this.targetPackageName = targetPackageName;
	}

	public final void setAppInstaller(String appInstaller) {
		this.appInstaller = appInstaller;
	}
}
