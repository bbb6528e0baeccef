/*
 * Robolectric tests for the battery widget. They cover enabling the provider starts
 * BatteryWidgetService, battery broadcasts redraw the placed widget, screen broadcasts toggle the
 * battery receiver, and disabling clears the flag and stops the service. Setup sends the enable
 * broadcast, places a widget and takes the started-service intent. It then drives the service
 * through create and startCommand. Each broadcast is followed by idling the main looper before the
 * widget's views are read.
 */
package kr.norrario.easyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import kr.norrario.easyphone.widget.BatteryAppWidgetProvider;
import kr.norrario.easyphone.widget.BatteryWidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatteryWidgetTest.WidgetHost.class)
public class BatteryWidgetTest {
	/** A home screen also applies updates sent for the whole provider to each placed widget. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		/**
		 * Sends a provider-wide update to the id-based overload for every widget of that provider.
		 * Without this, host.getViewFor(widgetId) would not show updates addressed by component.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * Ten gauge images; the one at index i stands for (i + 1) * 10 percent.
	 */
	private static final int[] GAUGES = { R.id.iv_battery_gauge_10, R.id.iv_battery_gauge_20,
			R.id.iv_battery_gauge_30, R.id.iv_battery_gauge_40, R.id.iv_battery_gauge_50,
			R.id.iv_battery_gauge_60, R.id.iv_battery_gauge_70, R.id.iv_battery_gauge_80,
			R.id.iv_battery_gauge_90, R.id.iv_battery_gauge_100 };

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private ShadowAppWidgetManager host;
	private int widgetId;
	private ServiceController<BatteryWidgetService> service;

	/** Places the widget as a home screen would, and starts the service it asks for. */
	@Before
	public void placeWidget() {
		host = shadowOf(AppWidgetManager.getInstance(app));
		// The enable broadcast goes first because the provider is expected to start the service on
		// it, as the next assertions check.
		new BatteryAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		widgetId = host.createWidget(BatteryAppWidgetProvider.class, R.layout.widget_battery);
		Intent started = shadowApp.getNextStartedService();
		assertEquals(BatteryWidgetService.class.getName(), started.getComponent().getClassName());
		// Starts the service with flags 0 and start id 1, using the intent the provider sent.
		service = Robolectric.buildService(BatteryWidgetService.class, started).create().startCommand(0, 1);
	}

	private void battery(int level, int status) {
		// Temperature is in tenths of a degree Celsius, so 325 must show as "32.5℃".
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("temperature", 325).putExtra("status", status));
		// Broadcasts are delivered on the main looper, so idling runs the receivers before the
		// caller inspects the widget.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View widget() {
		return host.getViewFor(widgetId);
	}

	/**
	 * Returns the percentage of the visible gauge, or 0 when none is shown, and fails if two are
	 * visible at once.
	 */
	private int shownGauge() {
		int shown = 0;
		for (int i = 0; i < GAUGES.length; i++) {
			if (widget().findViewById(GAUGES[i]).getVisibility() == View.VISIBLE) {
				assertEquals("one gauge at a time", 0, shown);
				shown = (i + 1) * 10;
			}
		}
		return shown;
	}

	private boolean batteryReceiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowApp.getRegisteredReceivers()) {
			// Any registered receiver whose filter lists ACTION_BATTERY_CHANGED counts, whichever
			// object it is.
			if (wrapper.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void batteryBroadcastUpdatesThePlacedWidget() {
		assertTrue(BatteryAppWidgetProvider.isWidgetEnabled(app));

		battery(72, BatteryManager.BATTERY_STATUS_CHARGING);

		assertEquals("72%", ((TextView) widget().findViewById(R.id.tv_gause)).getText().toString());
		assertEquals("32.5℃", ((TextView) widget().findViewById(R.id.tv_temperature)).getText().toString());
		assertEquals(View.VISIBLE, widget().findViewById(R.id.iv_flash).getVisibility());
		// 72 percent shows the 70 gauge; charging also shows the flash mark.
		assertEquals(70, shownGauge());
	}

	@Test
	public void chargingMarkAndGaugeFollowTheStatusAndRounding() {
		// Levels round to the nearest ten: 95 gives 100 and 94 gives 90. A full status still shows
		// the flash mark, while discharging makes it INVISIBLE.
		battery(95, BatteryManager.BATTERY_STATUS_FULL);
		assertEquals(View.VISIBLE, widget().findViewById(R.id.iv_flash).getVisibility());
		assertEquals(100, shownGauge());

		battery(94, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(View.INVISIBLE, widget().findViewById(R.id.iv_flash).getVisibility());
		assertEquals(90, shownGauge());

		// 4 percent rounds to 0, so every gauge image is hidden.
		battery(4, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(0, shownGauge());
	}

	@Test
	public void screenOffAndOnUnregisterAndRegisterTheBatteryReceiver() {
		assertTrue(batteryReceiverRegistered());

		// Screen-off must remove the battery receiver and screen-on must register it again, each
		// after the broadcast is delivered.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(batteryReceiverRegistered());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(batteryReceiverRegistered());
	}

	@Test
	public void removingTheWidgetClearsTheFlagAndStopsTheService() {
		// The disable broadcast must clear the enabled flag and stop the service. After the
		// stopped service is destroyed, no new start may follow.
		new BatteryAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

		assertFalse(BatteryAppWidgetProvider.isWidgetEnabled(app));
		assertEquals(BatteryWidgetService.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertEquals(null, shadowApp.getNextStartedService());
	}

	@Test
	public void theServiceStartsItselfAgainWhileTheWidgetIsPlaced() {
		// While the widget stays enabled, destroying the service must cause a new start of the
		// same service.
		service.destroy();

		assertEquals(BatteryWidgetService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
	}
}
