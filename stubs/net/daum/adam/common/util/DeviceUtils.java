// Stand-in for the Ad@m ad SDK: device facts.
package net.daum.adam.common.util;

import android.content.Context;

public class DeviceUtils {
	public static String getUserAgent(Context context) {
		return System.getProperty("http.agent");
	}
}
