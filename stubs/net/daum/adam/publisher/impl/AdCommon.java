// Stand-in for the Ad@m ad SDK: shared settings and logging.
package net.daum.adam.publisher.impl;

import android.util.Log;

public class AdCommon {
	public static boolean isUseAdCache() {
		return false;
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void debug(String tag, String message, Throwable t) {
		Log.d(tag, message, t);
	}
}
