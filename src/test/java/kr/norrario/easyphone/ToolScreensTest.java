/*
 * Robolectric tests for the tool screens: the in-app browser Web, the price-per-capacity
 * comparison and the dead-pixel check. Each test builds its activity, drives it through clicks,
 * editor actions, touch and sensor events, and reads the outcome from shadows of the WebView,
 * dialogs and drawables. Work the screens post to the main looper runs only when idle advances it,
 * so every check that follows a delay must come after an idle call. openWeb and compare build the
 * screen under test, and takeFocus grants a focus that the Robolectric WebView would refuse.
 */
package kr.norrario.easyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import kr.norrario.easyphone.activity.ComparePricesByCapacity;
import kr.norrario.easyphone.activity.DeadPixelCheck;
import kr.norrario.easyphone.activity.Main;
import kr.norrario.easyphone.activity.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
	/**
	 * Advances the paused main looper's clock by the given time and runs every message that falls
	 * due; idle(0) runs only those already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Web openWeb(String url) {
		// Web takes the address to load from the REQ_URL extra, and the tests expect it to be
		// loaded during setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web.class).putExtra("REQ_URL", url);
		return Robolectric.buildActivity(Web.class, intent).setup().get();
	}

	/**
	 * Throws ClassCastException if the background is not a plain colour, so a background swapped
	 * for another drawable also fails the test.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void webLoadsTheUrlAndTheUrlFieldAddsTheScheme() {
		Web web = openWeb("http://m.daum.net");
		WebView page = web.findViewById(R.id.wv_main);
		EditText url = web.findViewById(R.id.et_url);
		// Nothing is fetched under Robolectric; the load shows only as the shadow's last loaded
		// URL.
		assertEquals("http://m.daum.net", shadowOf(page).getLastLoadedUrl());
		assertEquals("http://m.daum.net", url.getText().toString());

		url.setText("m.kma.go.kr");
		url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("http://m.kma.go.kr", shadowOf(page).getLastLoadedUrl());

		// An address that already has a scheme is loaded unchanged, without a second prefix.
		url.setText("https://example.org");
		url.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("https://example.org", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void webNavigationButtonsAndTheBackKeyWalkTheHistory() {
		Web web = openWeb("http://m.naver.com");
		WebView page = web.findViewById(R.id.wv_main);
		// The shadow starts with an empty history, so two entries are pushed to give back and
		// forward somewhere to go; the position is now on the second.
		shadowOf(page).pushEntryToHistory("http://m.naver.com");
		shadowOf(page).pushEntryToHistory("http://m.naver.com/news");

		// Position trace: the back button moves it to the first entry, and forward returns it to
		// the second, hence the news URL.
		web.findViewById(R.id.btn_go_back).performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		web.findViewById(R.id.btn_go_forward).performClick();
		assertEquals("http://m.naver.com/news", page.getUrl());
		web.findViewById(R.id.btn_refresh).performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());

		// The page can still go back, so the back key goes back rather than finishing: the
		// position returns to the first entry and the count reaches 2.
		web.onBackPressed();
		assertEquals(2, shadowOf(page).getGoBackInvocations());
		assertEquals(false, web.isFinishing());
		// At the first entry there is nothing to go back to, so this back press finishes the
		// activity.
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void webTitleBarLeavesTheUrlFieldHalfTheWidthOrMore() {
		// A narrow mdpi screen 320dp wide and a wider xhdpi one are checked against the same
		// layout rules.
		for (String screen : new String[] { "w320dp-h480dp-mdpi", "w360dp-h640dp-xhdpi" }) {
			// Qualifiers must be set before the activity is built, because resources and layout
			// are chosen when it is created.
			RuntimeEnvironment.setQualifiers(screen);
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			// Web is opened through Main's button, so the intent under test is the one Main
			// builds, including its address.
			main.findViewById(R.id.btn_go_naver).performClick();
			Web web = Robolectric.buildActivity(Web.class, shadowOf(main).getNextStartedActivity()).setup().get();
			View titleBar = web.findViewById(R.id.layout_web_title);
			EditText url = web.findViewById(R.id.et_url);

			assertEquals("http://m.naver.com", url.getText().toString());
			// The URL field must take at least half the bar: a bar 320 pixels wide needs a field
			// 160 pixels wide or more.
			assertTrue(screen, url.getWidth() * 2 >= titleBar.getWidth());
			// The refresh button must end inside the bar, not be pushed past its right edge.
			assertTrue(screen, web.findViewById(R.id.btn_refresh).getRight() <= titleBar.getWidth());
		}
	}

	/**
	 * Robolectric's WebView turns down every focus request that onPageFinished makes; a device's
	 * takes the focus, as this does.
	 */
	private static void takeFocus(View view) throws Exception {
		// handleFocusGainInternal is a hidden View method reached through reflection; it marks the
		// view as focused without the focusability checks that requestFocus makes.
		Method gainFocus = View.class.getDeclaredMethod("handleFocusGainInternal", int.class, Rect.class);
		gainFocus.setAccessible(true);
		// FOCUS_DOWN is passed as the direction, with no previously focused rectangle.
		gainFocus.invoke(view, View.FOCUS_DOWN, null);
	}

	@Test
	public void webTitleBarHidesAfterALoadAndShowsOnALongDownwardDrag() throws Exception {
		Web web = openWeb("http://m.naver.com");
		WebView page = web.findViewById(R.id.wv_main);
		View titleBar = web.findViewById(R.id.layout_web_title);

		// Robolectric never finishes a load by itself, so the client's onPageFinished is called
		// directly.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://m.naver.com");
		takeFocus(page);
		// The bar hides after a delay, which must fall within these two seconds of looper time.
		idle(2000);
		assertEquals(View.GONE, titleBar.getVisibility());

		// Drag trace from y 10: a move to 200 is 190 pixels and leaves the bar hidden; a move to
		// 430 is 420 pixels and shows it, so the threshold lies between the two.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
		assertEquals(View.GONE, titleBar.getVisibility());
		page.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 430, 0));
		assertEquals(View.VISIBLE, titleBar.getVisibility());
	}

	@Test
	public void threeShakesAskToCloseTheWebPageAndOkCloses() throws InterruptedException {
		// The accelerometer must exist before Web opens, so that the screen finds it when it
		// registers for sensor events.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Web web = openWeb("http://m.naver.com");
		// The latest dialog before shaking is kept, so the check below can tell a new prompt from
		// an older dialog.
		Dialog before = ShadowDialog.getLatestDialog();

		// Four readings alternate between +20 and -20 on every axis, which gives three reversals
		// of direction.
		for (int i = 0; i < 4; i++) {
			float g = i % 2 == 0 ? 20 : -20;
			// The readings are spaced by a real 120 ms sleep, not by the looper clock that idle
			// moves.
			Thread.sleep(120);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { g, g, g }).build());
		}

		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(before, prompt);
		assertEquals("흔들림 감지", shadowOf(prompt).getTitle().toString());
		// The OK button's effect is posted, so due messages are run before checking that the
		// screen is finishing.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(web.isFinishing());
	}

	/** Opens the price comparison and types the values into its fields in order. */
	private static ComparePricesByCapacity compare(String... values) {
		ComparePricesByCapacity screen = Robolectric.buildActivity(ComparePricesByCapacity.class).setup().get();
		// Values fill the fields in this order; with fewer values, the later fields stay empty,
		// and more than four would run past the array.
		int[] fields = { R.id.et_price_1, R.id.et_capacity_1, R.id.et_price_2, R.id.et_capacity_2 };
		for (int i = 0; i < values.length; i++) {
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
		return screen;
	}

	@Test
	public void priceFieldsGroupDigitsAndChainToTheNextField() {
		ComparePricesByCapacity screen = compare();
		EditText price1 = screen.findViewById(R.id.et_price_1);
		EditText capacity1 = screen.findViewById(R.id.et_capacity_1);

		// The field regroups digits with commas as text is set: seven digits give 1,234,567.
		price1.setText("1234567");
		assertEquals("1,234,567", price1.getText().toString());
		// A trailing decimal point is kept as typed, so that decimals can still follow it.
		price1.setText("12.");
		assertEquals("12.", price1.getText().toString());

		// The next action moves focus to the first capacity field only once posted work has run,
		// hence the idle call.
		price1.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		idle(100);
		assertTrue(capacity1.isFocused());
	}

	@Test
	public void compareMarksTheCheaperSideAndResetClears() {
		// Trace: 1000 for 100 gives 10.0 per unit, and 1500 for 200 gives 7.5, so the second side
		// is cheaper.
		ComparePricesByCapacity screen = compare("1000", "100", "1500", "200");
		View first = screen.findViewById(R.id.layout_1);
		View second = screen.findViewById(R.id.layout_2);
		View result = screen.findViewById(R.id.layout_result);
		EditText capacity2 = screen.findViewById(R.id.et_capacity_2);

		capacity2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals("10.0", ((TextView) screen.findViewById(R.id.tv_result_1)).getText().toString());
		assertEquals("7.5", ((TextView) screen.findViewById(R.id.tv_result_2)).getText().toString());
		// The dearer side is tinted translucent red and the cheaper one translucent green, and the
		// indicator shows side 2.
		assertEquals(0x44FF0000, background(first));
		assertEquals(0x4400FF00, background(second));
		assertEquals(R.drawable.icon_indicator_2,
				shadowOf(((ImageView) screen.findViewById(R.id.iv_cheap_result)).getDrawable()).getCreatedFromResId());

		// 1500 for 150 is also 10.0, a tie: both sides turn green and the indicator's drawable
		// holds no bitmap.
		capacity2.setText("150");
		screen.findViewById(R.id.btn_compare).performClick();
		assertEquals(0x4400FF00, background(first));
		assertEquals(0x4400FF00, background(second));
		assertNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_cheap_result)).getDrawable()).getBitmap());

		// Reset empties the fields, puts the grey background back and hides the result area, the
		// same state as before any comparison.
		screen.findViewById(R.id.btn_reset).performClick();
		assertEquals("", capacity2.getText().toString());
		assertEquals(0xFFBDBDBD, background(first));
		assertEquals(View.INVISIBLE, result.getVisibility());
	}

	@Test
	public void compareDoesNothingWhileAFieldIsEmptyOrNotANumber() {
		// Only three values are given, so the second capacity field stays empty.
		ComparePricesByCapacity screen = compare("1000", "100", "1500");

		screen.findViewById(R.id.btn_compare).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_result).getVisibility());

		((EditText) screen.findViewById(R.id.et_capacity_2)).setText(".");
		screen.findViewById(R.id.btn_compare).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_result).getVisibility());
	}

	@Test
	public void deadPixelCheckCyclesColoursAtFullBrightnessAndRestoresTheWindow() {
		ActivityController<DeadPixelCheck> controller = Robolectric.buildActivity(DeadPixelCheck.class).setup();
		DeadPixelCheck screen = controller.get();
		WindowManager.LayoutParams window = screen.getWindow().getAttributes();
		// Full brightness and full screen are in place from setup, before any focus change.
		assertEquals(1.0f, window.screenBrightness, 0);
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// The info dialog opens on the first gain of focus; losing and regaining focus must not
		// open another, so the same dialog stays the latest.
		controller.windowFocusChanged(true);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertSame(info, ShadowDialog.getLatestDialog());

		View main = screen.findViewById(R.id.layout_main);
		// Each click moves to the next colour: from white the order is red, green, blue, black,
		// grey and white, so six clicks return to the start.
		int[] colours = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xff000000, 0xffbdbdbd, 0xffffffff };
		assertEquals(0xffffffff, background(main));
		for (int colour : colours) {
			main.performClick();
			assertEquals(colour, background(main));
		}

		// Pausing gives the window back: brightness returns to the system setting, and the
		// full-screen flag is cleared.
		controller.pause();
		window = screen.getWindow().getAttributes();
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, window.screenBrightness, 0);
		assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
