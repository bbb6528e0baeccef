// Stand-in for the GarriDor ad SDK: install checks.
package com.co.garridor.sdk.helper;

import android.content.Context;

import com.co.garridor.sdk.model.AdCreative;
import com.co.garridor.sdk.model.AdInfo;

/** An ad is available while the app it advertises is not installed. */
public class InstallChecker {
	private static final InstallChecker instance = new InstallChecker();

	public static InstallChecker getInstance() {
		return instance;
	}

	public static boolean isAvailableForApp(Context ctx, AdInfo ai) {
		return ai != null && !DeviceUtils.isPackageInstalled(ctx, ai.getPackageName());
	}

	public boolean isAvailableForItem(Context ctx, AdCreative creative) {
		return creative != null && creative.isAvailable();
	}
}
