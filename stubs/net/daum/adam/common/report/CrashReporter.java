// Stand-in for the Ad@m ad SDK: logs instead of reporting.
package net.daum.adam.common.report;

import android.util.Log;

public class CrashReporter {
	private static final CrashReporter instance = new CrashReporter();

	public static CrashReporter getInstance() {
		return instance;
	}

	/** Logs the error locally; nothing is sent. */
	public void report(Throwable t) {
		Log.w("AdamCrash", t);
	}
}
