/*
 * Builds the JSON body that reports an item's running time. It sends the item id, an optional
 * running time, an optional image id list and type, and the media id, then the platform, network
 * brand and shared fields.
 */
package com.co.garridor.sdk.e.request;

import android.content.Context;

import com.co.garridor.sdk.helper.DeviceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class RunningTimeRequest extends BaseRequest {
	private int mediaId;
	private int itemId;
	private long runningTime;
	private ArrayList imageIdList;
	private int type;

	public final JSONObject buildRequestJson(Context context) throws JSONException {

		putInt("itemId", itemId);
		// The running time is sent as a string and only when nonzero; for example, 1500 becomes
		// "1500".
		if (runningTime != 0) {
			putString("runningTime", runningTime+"");
		}
		// A null or empty id list leaves the key out instead of sending an empty array.
		if (imageIdList != null && imageIdList.size() != 0) {
			putList("imageIdList", imageIdList);
		}
		if (type != 0) {
			putInt("type", type);
		}
		putInt("mediaId", mediaId);
		putString("platform", "android");
		putString("networkBrand", DeviceUtils.getNetworkBrand(context));
		return super.toJson();
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setImageIdList(ArrayList imageIdList) {
		this.imageIdList = imageIdList;
	}

	public final void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public final void setRunningTime(long runningTime) {
		this.runningTime = runningTime;
	}

	public final void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

}
