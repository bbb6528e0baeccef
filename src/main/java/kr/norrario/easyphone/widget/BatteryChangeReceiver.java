package kr.norrario.easyphone.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.RemoteViews;

import kr.norrario.easyphone.R;

/**
 * Rebuilds the widget_battery views from each ACTION_BATTERY_CHANGED broadcast and pushes them to
 * the widget.
 */
class BatteryChangeReceiver extends BroadcastReceiver {
	
	final BatteryWidgetService service;
	
	BatteryChangeReceiver(BatteryWidgetService s) {
		super();
		service = s;
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			RemoteViews ve = new RemoteViews(ctx.getPackageName(), R.layout.widget_battery);
			ve.setTextViewText(R.id.tv_gause, String.valueOf(intent.getIntExtra("level", 0)) + "%");
			
			int tc = (int) intent.getIntExtra("temperature", 0);
			// The temperature extra is in tenths of a degree Celsius, so 325 shows as "32.5℃". A
			// missing extra shows "0.0℃".
			ve.setTextViewText(R.id.tv_temperature, String.valueOf(tc/10.0F) + "℃");
			
			int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
			
			// Set in both cases, because these views are applied onto the existing widget view,
			// which keeps whatever the previous update left.
			ve.setViewVisibility(R.id.iv_flash, View.INVISIBLE);
			if(status == BatteryManager.BATTERY_STATUS_CHARGING || 
				status == BatteryManager.BATTERY_STATUS_FULL) {
				ve.setViewVisibility(R.id.iv_flash, View.VISIBLE);
			} 
			
			// Hide every gauge image before showing one. Otherwise an image from an earlier level
			// would stay visible.
			ve.setViewVisibility(R.id.iv_battery_gauge_10, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_20, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_30, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_40, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_50, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_60, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_70, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_80, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_90, View.GONE);
			ve.setViewVisibility(R.id.iv_battery_gauge_100, View.GONE);
			
			int batLevel = intent.getIntExtra("level", 0);
		
			// The level rounds to the nearest ten: 94 shows the 90 image and 95 shows the 100
			// image. Below 5, or with a missing extra read as 0, no gauge image is shown.
			if (batLevel >= 95) {
				ve.setViewVisibility(R.id.iv_battery_gauge_100, View.VISIBLE);
			} else if (batLevel >= 85) {
				ve.setViewVisibility(R.id.iv_battery_gauge_90, View.VISIBLE);
			} else if (batLevel >= 75) {
				ve.setViewVisibility(R.id.iv_battery_gauge_80, View.VISIBLE);
			} else if (batLevel >= 65) {
				ve.setViewVisibility(R.id.iv_battery_gauge_70, View.VISIBLE);
			} else if (batLevel >= 55) {
				ve.setViewVisibility(R.id.iv_battery_gauge_60, View.VISIBLE);
			} else if (batLevel >= 45) {
				ve.setViewVisibility(R.id.iv_battery_gauge_50, View.VISIBLE);
			} else if (batLevel >= 35) {
				ve.setViewVisibility(R.id.iv_battery_gauge_40, View.VISIBLE);
			} else if (batLevel >= 25) {
				ve.setViewVisibility(R.id.iv_battery_gauge_30, View.VISIBLE);
			} else if (batLevel >= 15) {
				ve.setViewVisibility(R.id.iv_battery_gauge_20, View.VISIBLE);
			} else if (batLevel >= 5) {
				ve.setViewVisibility(R.id.iv_battery_gauge_10, View.VISIBLE);
			}
			
			// Updating by ComponentName replaces the views of every placed instance of this
			// provider at once.
			AppWidgetManager app = AppWidgetManager.getInstance(service);
			ComponentName cn = new ComponentName(ctx, BatteryAppWidgetProvider.class);
			app.updateAppWidget(cn, ve); 
		}
	}
}
