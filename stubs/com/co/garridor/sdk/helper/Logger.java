// Stand-in for the GarriDor ad SDK: logging.
package com.co.garridor.sdk.helper;

import android.util.Log;

public class Logger {
	private static final String TAG = "GarriDor";

	public static void logVerbose(String message) {
		Log.v(TAG, message);
	}

	public static void logError(String message) {
		Log.e(TAG, message);
	}

	public static void logException(Exception e) {
		Log.w(TAG, e);
	}

}
