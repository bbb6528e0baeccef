/*
 * Builds the JSON body of an item image request from the item id, optional image id and type, and
 * the media id, followed by the platform, network brand and shared fields.
 */
package com.co.garridor.sdk.e.request;

import android.content.Context;

import com.co.garridor.sdk.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemImageRequest extends BaseRequest {
	private int mediaId;
	private int itemId;
	private int imageId;
	private int type;

	public final JSONObject buildRequestJson(Context context) throws JSONException {
		putInt("itemId", itemId);
		// Image id and type are each sent only when nonzero; for example, imageId 0 omits the key
		// entirely.
		if (imageId != 0) {
			putInt("imageId", imageId);
		}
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

	public final void setType(int type) {
		this.type = type;
	}

	public final void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public final void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
