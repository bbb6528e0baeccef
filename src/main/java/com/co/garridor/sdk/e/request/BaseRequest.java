/*
 * Forms the base of every request body. Subclasses put their own keys into one shared JSONObject
 * through putInt, putString and putList. They then call toJson, which adds the timestamp, device
 * id, a fixed version string, package name, token and the platform SDK level, and returns that
 * same object.
 */
package com.co.garridor.sdk.e.request;

import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
	/**
	 * Each instance has one object, and a later put of the same key replaces the earlier value.
	 */
	private JSONObject params = new JSONObject();

	private String packageName;
	private String deviceId;
	private long timestamp;
	private String token;

	public JSONObject toJson() throws JSONException {
		params.put("timestamp", timestamp);
		params.put("deviceId", deviceId);
		params.put("version", "201510160");
		// org.json drops a key whose value is null, so an unset packageName or deviceId is left
		// out.
		params.put("packageName", packageName);
		// A null token is sent as an empty string instead of being dropped.
		params.put("token", (token == null) ? "" : token);
		params.put("sdk_int", Build.VERSION.SDK_INT);
		return params;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void putInt(String key, int num) throws JSONException {
		params.put(key, num);
	}

	public final void putString(String key, String str) throws JSONException {
		params.put(key, str);
	}

	public final void putList(String key, ArrayList drawables) throws JSONException {
		JSONArray list = new JSONArray();
		// A null list still writes an empty JSON array under the key.
		if (drawables != null) {
			for (int i = 0; i < drawables.size(); i++) {
				list.put(drawables.get(i));
			}
		}
		params.put(key, list);
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final void setToken(String token) {
		this.token = token;
	}

}
