/*
 * Turns each battery broadcast into the widget layout and pushes the result to every placed
 * instance of BatteryAppWidgetProvider. The layout shows a percentage, a temperature, a charging
 * icon and one of ten gauge images. BatteryWidgetService creates and registers this receiver, and
 * its context is kept for reaching AppWidgetManager.
 */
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

class BatteryChangeReceiver extends BroadcastReceiver {
	
	final BatteryWidgetService service;
	
	BatteryChangeReceiver(BatteryWidgetService s) {
		super();
		service = s;
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_battery);
			// The level is shown as a plain percentage; a missing extra shows 0%.
			views.setTextViewText(R.id.tv_gause, String.valueOf(intent.getIntExtra("level", 0)) + "%");
			
			int temperature = intent.getIntExtra("temperature", 0);
			// Temperature arrives in tenths of a degree Celsius, so 325 is shown as 32.5℃.
			views.setTextViewText(R.id.tv_temperature, String.valueOf(temperature/10.0F) + "℃");
			
			int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
			
			// Hidden first and shown only for charging or full status, so discharging, unknown or
			// missing status leave it hidden.
			views.setViewVisibility(R.id.iv_flash, View.INVISIBLE);
			if(status == BatteryManager.BATTERY_STATUS_CHARGING || 
				status == BatteryManager.BATTERY_STATUS_FULL) {
				views.setViewVisibility(R.id.iv_flash, View.VISIBLE);
			} 
			
			// Every gauge image is hidden before the ladder below picks at most one, so two gauges
			// can never show at once.
			views.setViewVisibility(R.id.iv_battery_gauge_10, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_20, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_30, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_40, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_50, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_60, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_70, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_80, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_90, View.GONE);
			views.setViewVisibility(R.id.iv_battery_gauge_100, View.GONE);
			
			int batLevel = intent.getIntExtra("level", 0);
		
			// Each image covers a band around its tens value: 87 passes >= 85 and shows gauge_90,
			// 95 to 100 show gauge_100, and a level below 5 shows no gauge.
			if (batLevel >= 95) {
				views.setViewVisibility(R.id.iv_battery_gauge_100, View.VISIBLE);
			} else if (batLevel >= 85) {
				views.setViewVisibility(R.id.iv_battery_gauge_90, View.VISIBLE);
			} else if (batLevel >= 75) {
				views.setViewVisibility(R.id.iv_battery_gauge_80, View.VISIBLE);
			} else if (batLevel >= 65) {
				views.setViewVisibility(R.id.iv_battery_gauge_70, View.VISIBLE);
			} else if (batLevel >= 55) {
				views.setViewVisibility(R.id.iv_battery_gauge_60, View.VISIBLE);
			} else if (batLevel >= 45) {
				views.setViewVisibility(R.id.iv_battery_gauge_50, View.VISIBLE);
			} else if (batLevel >= 35) {
				views.setViewVisibility(R.id.iv_battery_gauge_40, View.VISIBLE);
			} else if (batLevel >= 25) {
				views.setViewVisibility(R.id.iv_battery_gauge_30, View.VISIBLE);
			} else if (batLevel >= 15) {
				views.setViewVisibility(R.id.iv_battery_gauge_20, View.VISIBLE);
			} else if (batLevel >= 5) {
				views.setViewVisibility(R.id.iv_battery_gauge_10, View.VISIBLE);
			}
			
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(service);
			ComponentName provider = new ComponentName(ctx, BatteryAppWidgetProvider.class);
			// Updating by ComponentName sends the same views to every instance of the provider.
			widgetManager.updateAppWidget(provider, views); 
		}
	}
}
