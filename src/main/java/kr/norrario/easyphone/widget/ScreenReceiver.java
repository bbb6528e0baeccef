/*
 * Follows screen broadcasts for the widget service. Screen-off unregisters the service's
 * batteryReceiver, screen-on registers it again through registerBatteryReceiver(false), and any
 * other action is ignored.
 */
package kr.norrario.easyphone.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the battery receiver registered only while the screen is on.
 */
class ScreenReceiver extends BroadcastReceiver {

	/**
	 * Owner of both the battery receiver and the call that registers it.
	 */
	final BatteryWidgetService service;

	ScreenReceiver(BatteryWidgetService s) {
		super();
		service = s;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			service.unregisterReceiver(service.batteryReceiver);
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			service.registerBatteryReceiver(false);
		}
	}
}
