// Stand-in for the GarriDor ad SDK: device facts and file checks.
package com.co.garridor.sdk.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.co.garridor.sdk.core.AdHelper;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

public class DeviceUtils {
	private static final Random random = new Random();

	public static void initialize(Context context) {
		initialize();
	}

	public static void initialize() {
		new File(AdHelper.getAdDir()).mkdirs();
	}

	public static boolean isEnabled(Context context, String key) {
		return AdHelper.getBoolean(context, key);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAdId(Context context) {
		return getDeviceId(context);
	}

	public static String getNetworkBrand(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	public static boolean hasContactPermission(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	/** A number from 0 to max, both included. */
	public static int randomInt(int max) {
		return random.nextInt(max + 1);
	}

	public static int getRandomIndex(int max) {
		return randomInt(max);
	}

	public static String hashFileName(String url) {
		return Integer.toHexString(url.hashCode());
	}

	public static boolean isValidHash(String hash) {
		return !TextUtils.isEmpty(hash);
	}

	public static boolean fileExists(String fileName) {
		return new File(AdHelper.getAdDir(), fileName).exists();
	}

	public static boolean verifyFile(String path, String checksum) {
		return verifyChecksum(path, checksum);
	}

	/** True when the file's MD5, in hex, equals the checksum. */
	public static boolean verifyChecksum(String path, String checksum) {
		try (FileInputStream in = new FileInputStream(path)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				md.update(buf, 0, n);
			}
			return String.format("%032x", new BigInteger(1, md.digest())).equalsIgnoreCase(checksum);
		} catch (Exception e) {
			return false;
		}
	}
}
