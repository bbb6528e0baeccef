/*
 * Runs as a long-lived service that listens for battery changes and screen on/off broadcasts,
 * handing battery broadcasts to BatteryChangeReceiver to redraw the widget.
 * BatteryAppWidgetProvider starts it on widget updates and stops it when the last widget is
 * removed. While the provider's preference flag is still set, the service restarts itself on
 * destroy, and it asks the system for sticky restart.
 */
package kr.norrario.easyphone.widget;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.RemoteViews;

import kr.norrario.easyphone.R;

public class BatteryWidgetService extends Service {
	
	/**
	 * Built with this service so the receiver can reach AppWidgetManager; it is registered and
	 * unregistered through this service's context.
	 */
	BroadcastReceiver batteryReceiver = new BatteryChangeReceiver(this);
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void showForegroundNotification() {
		// Tapping the notification sends a start request back to this service, which runs
		// onStartCommand again.
		PendingIntent pi = PendingIntent.getService(this, 0, new Intent(this, BatteryWidgetService.class), PendingIntent.FLAG_UPDATE_CURRENT);
	
		Notification n;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Notification.Builder builder = new Notification.Builder(this);
			
			builder.setSmallIcon(R.drawable.hidden_icon);
			builder.setTicker("EasyPhone Battery Widget Started...");
			builder.setWhen(0);
			builder.setOngoing(true);
			
			builder.setContentIntent(pi);
			
			RemoteViews cv = new RemoteViews(getPackageName(), R.layout.layout_notification_battery_widget);
			cv.setTextViewText(R.id.noti_txt_title, "EasyPhone Battery Widget");
			cv.setTextViewText(R.id.noti_txt_message, "98%  Charging...  32'C");
			cv.setTextViewText(R.id.noti_txt_time, "2014-03-14 17:33:00");
			cv.setImageViewResource(R.id.noti_img, R.drawable.battery_widget_icon);

			builder.setContent(cv);
			n = builder.build(); 
		} else {
			n = new Notification();
		}
		
		// Promotes the service to the foreground under notification id 1, which makes the system
		// less likely to kill it.
		startForeground(1, n);
	}
	
	/**
	 * With screenOnOnly true, the battery receiver is registered only while the screen is on.
	 * With false, it is always registered.
	 */
	final void registerBatteryReceiver(boolean screenOnOnly) {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// With screenOnOnly true and the screen off, nothing is registered, so the widget is not
		// redrawn until a later call registers the receiver.
		if (!screenOnOnly || (screenOnOnly && pm.isScreenOn())) {
			IntentFilter i = new IntentFilter();
			i.addAction(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryReceiver, i); 
		}
	}
	
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
	
	private void registerScreenReceiver() {
		IntentFilter i = new IntentFilter();
		i.addAction(Intent.ACTION_SCREEN_ON);
		i.addAction(Intent.ACTION_SCREEN_OFF);
		
		registerReceiver(screenReceiver, i);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(screenReceiver);
		
		// restart the service as long as the widget is still placed
		if(BatteryAppWidgetProvider.isWidgetEnabled(this)) {
			startService(new Intent(this, BatteryWidgetService.class));
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// Registers only if the screen is on right now; because ACTION_BATTERY_CHANGED is sticky,
		// registering also delivers the current battery state at once.
		registerBatteryReceiver(true);
		
		registerScreenReceiver();
			
		// On releases before JELLY_BEAN_MR2 the service is moved into the foreground.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			showForegroundNotification();
		}
		
		// START_STICKY asks the system to recreate the service after it is killed and call
		// onStartCommand again with a null intent.
		return Service.START_STICKY;
	}
}
