// Stand-in for the GarriDor ad SDK: SDK helpers.
package com.co.garridor.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.model.AdInfo;
import com.co.garridor.sdk.model.GatewayInfo;

import java.io.File;

/**
 * Preferences, screen facts and store links for the SDK. Reports to the ad network are only
 * logged: the network is not reached.
 */
public class AdHelper {
	public Animation enterAnimation;
	public Animation exitAnimation;

	public Animation getInAnimation() {
		return enterAnimation;
	}

	public Animation getOutAnimation() {
		return exitAnimation;
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("garridor_sdk", Context.MODE_PRIVATE);
	}

	public static String getPreference(Context ctx, String key) {
		return prefs(ctx).getString(key, null);
	}

	public static void putString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context ctx, String key) {
		return prefs(ctx).getBoolean(key, false);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context ctx, String key) {
		return prefs(ctx).getInt(key, -1);
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static long getLong(Context ctx, String key) {
		return prefs(ctx).getLong(key, 0);
	}

	public static void putLong(Context ctx, String key, long value) {
		prefs(ctx).edit().putLong(key, value).commit();
	}

	/** Hidden strings stay hidden: nothing is decoded. */
	public static String decrypt(String data, String key) {
		return "";
	}

	public static boolean isScreenOn(Context ctx) {
		return ((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).isInteractive();
	}

	public static int getBannerSizeType(Context ctx) {
		return Math.max(getInt(ctx, "key_banner_size_type"), 0);
	}

	/** Ads are available only when the gateway answered. */
	public static boolean isAdAvailable(Context ctx, GatewayInfo info, boolean changeServer) {
		return info != null;
	}

	public static void saveAd(Context ctx, AdInfo ai, int kind) {
		saveAd(ctx, ai);
	}

	public static void reportNoAd(Context ctx, AdInfo ai) {
		Log.i("GarriDor", "no ad");
	}

	public static void reportClick(Context ctx, AdInfo ai, String requestId) {
		Log.i("GarriDor", "click " + ai.getId());
	}

	public static void reportShow(Context ctx, AdInfo ai, String requestId) {
		Log.i("GarriDor", "show " + ai.getId());
	}

	public static void saveAd(Context ctx, AdInfo ai) {
		putLong(ctx, "key_saved_ad_" + ai.getId(), System.currentTimeMillis());
	}

	public static void markOpened(Context ctx, AdInfo ai) {
		putBoolean(ctx, "key_opened_ad_" + ai.getId(), true);
	}

	public static void endDialog(Context ctx, int exitType) {
		Log.i("GarriDor", "exit dialog closed " + exitType);
	}

	public static void openUrl(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public static void openLink(Context ctx, String url) {
		openUrl(ctx, url);
	}

	public static void openMarket(Context ctx, String packageName) {
		openUrl(ctx, "market://details?id=" + packageName);
	}

	public static void openTstore(Context ctx, String productId) {
		openUrl(ctx, "tstore://PRODUCT_VIEW/" + productId);
	}

	public static void openMarketDirect(Context ctx, AdInfo ai) {
		openMarket(ctx, ai.getPackageName());
	}

	public static void openMarketViaServer(Context ctx, AdInfo ai) {
		openUrl(ctx, ai.getUrl());
	}

	public static void openTStore(Context ctx, AdInfo ai) {
		openTstore(ctx, ai.getTstorePid());
	}

	public static void moveToMarket(Context ctx, AdInfo ai) {
		openMarketDirect(ctx, ai);
	}

	public static void moveToMarketViaServer(Context ctx, AdInfo ai) {
		openMarketViaServer(ctx, ai);
	}

	public static void moveToTStore(Context ctx, AdInfo ai) {
		openTStore(ctx, ai);
	}

	/** Home-screen icons are left to the launcher: nothing is created here. */
	public static void createIcon(Context ctx, String url) {
	}

	public static void createShortcut(Context ctx, String url) {
		createIcon(ctx, url);
	}

	public static String getAdDir() {
		return new File(Environment.getExternalStorageDirectory(), AdUrls.adPackageDir).getPath();
	}

	public static String getImageDirectory() {
		return new File(Environment.getExternalStorageDirectory(), AdUrls.adInfoDir + "img").getPath();
	}

	public static int dpToPx(Context ctx, int dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenSize(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getRotation(Context ctx) {
		return ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	}

	public static int getStatusBarHeight(Context ctx) {
		int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
	}
}
