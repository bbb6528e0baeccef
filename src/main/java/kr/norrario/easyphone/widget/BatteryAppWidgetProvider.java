/*
 * Tracks whether the battery widget is placed by storing a boolean in the default shared
 * preferences, and starts or stops BatteryWidgetService as the widget host reports placement,
 * updates and removal; the service reads the same flag.
 */
package kr.norrario.easyphone.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BatteryAppWidgetProvider extends AppWidgetProvider {
	
	public static void setWidgetEnabled(Context ctx, boolean enabled) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = pref.edit();
		
		// The key must match the one read in isWidgetEnabled; commit writes synchronously, so the
		// flag is stored before onDisabled stops the service.
		editor.putBoolean("EASYPHONE_BATT_WIDGET_ENABLE", enabled);
		editor.commit();
	}
	
	public static boolean isWidgetEnabled(Context ctx) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		return pref.getBoolean("EASYPHONE_BATT_WIDGET_ENABLE", false);
	}
	
	@Override
	public void onDisabled(Context context) {
		// The flag is cleared before stopService because BatteryWidgetService.onDestroy restarts
		// the service while the flag is still true.
		setWidgetEnabled(context, false);
		context.stopService(new Intent(context, BatteryWidgetService.class));
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		setWidgetEnabled(context, true);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, BatteryWidgetService.class));
	}
}
