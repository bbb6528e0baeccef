// Stand-in for the Ad@m ad SDK: intent checks.
package net.daum.adam.common.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
	public static boolean canResolveIntent(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
