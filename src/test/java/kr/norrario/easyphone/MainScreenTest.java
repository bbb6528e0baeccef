/*
 * Robolectric tests for Main. They cover the two-column grid of registered numbers, the call and
 * message buttons, the sentence picker on long press, and the three-panel HorizontalScrollLayout
 * with its door buttons and swipe. Also tested are the left-menu tools with calculator fallback,
 * the KakaoTalk buttons, and the right-menu web shortcuts that open Web with a REQ_URL extra.
 * Phones and sentences are written to RegistrationDatabase before the activity starts. Results are
 * read from views, the next started activity intent, the latest dialog or the latest toast.
 */
package kr.norrario.easyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import kr.norrario.easyphone.activity.AddDelPhoneData;
import kr.norrario.easyphone.activity.ComparePricesByCapacity;
import kr.norrario.easyphone.activity.DeadPixelCheck;
import kr.norrario.easyphone.activity.Main;
import kr.norrario.easyphone.activity.ManageRegPhoneData;
import kr.norrario.easyphone.activity.ManageSentence;
import kr.norrario.easyphone.activity.Web;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.model.SentenceItem;
import kr.norrario.easyphone.util.HorizontalScrollLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Built on the test application, so rows inserted here are the ones Main shows.
	 */
	private final RegistrationDatabase db = new RegistrationDatabase(RuntimeEnvironment.getApplication());

	/**
	 * Arguments alternate name and number, so an odd count throws at namesAndNumbers[i + 1].
	 * Window focus is delivered after setup, matching the sequence the refill test repeats on
	 * return.
	 */
	private ActivityController<Main> start(String... namesAndNumbers) {
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			db.insertPhone(new ContactEntry(namesAndNumbers[i], namesAndNumbers[i + 1]));
		}
		return Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true);
	}

	private static View cell(Main main, int line, int id) {
		ViewGroup group = main.findViewById(R.id.layout_cell_group);
		// Children are margins and lines in turn: margin, line 0, margin, line 1, ..., margin.
		return group.getChildAt(1 + 2 * line).findViewById(id);
	}

	/**
	 * Joins the name and number with one space, giving strings such as "Kim 0101".
	 */
	private static String cellText(View cell) {
		return ((TextView) cell.findViewById(R.id.tv_cell_item)).getText() + " "
				+ ((TextView) cell.findViewById(R.id.tv_phone_number)).getText();
	}

	/**
	 * Returns the intent of the activity the click started, or null when it started none.
	 */
	private Intent click(Main main, int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void gridShowsTwoCellsALineAndHidesTheSpareRightCell() {
		Main main = start("Kim", "0101", "Lee", "0102", "Park", "0103").get();

		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_center_message).getVisibility());
		assertEquals("Kim 0101", cellText(cell(main, 0, R.id.layout_left_cell)));
		assertEquals("Lee 0102", cellText(cell(main, 0, R.id.layout_right_cell)));
		assertEquals("Park 0103", cellText(cell(main, 1, R.id.layout_left_cell)));
		assertEquals(View.INVISIBLE, cell(main, 1, R.id.layout_right_cell).getVisibility());
	}

	@Test
	public void centreMessageShowsWhenNothingIsRegistered() {
		// With nothing registered, the centre message is shown and the cell group has no children
		// at all.
		Main main = start().get();

		TextView message = main.findViewById(R.id.tv_center_message);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertTrue(message.getText().toString().startsWith("등록된 전화번호가 없습니다."));
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.layout_cell_group)).getChildCount());
	}

	@Test
	public void gridIsRefilledWhenComingBackFromTheRegisterScreen() {
		ActivityController<Main> controller = start("Kim", "0101");
		Main main = controller.get();
		// Opening the register screen is checked first, so the later refill follows a real round
		// trip.
		assertEquals(AddDelPhoneData.class.getName(),
				click(main, R.id.btn_setting_tel_add_del).getComponent().getClassName());

		db.insertPhone(new ContactEntry("Lee", "0102"));
		controller.pause().windowFocusChanged(false).resume().windowFocusChanged(true);

		assertEquals("Lee 0102", cellText(cell(main, 0, R.id.layout_right_cell)));
	}

	@Test
	public void cellButtonsCallAndTextTheNumber() {
		Main main = start("Kim", "0101").get();

		// The call button must start ACTION_CALL with a tel: URI for the cell's number.
		cell(main, 0, R.id.ib_phonecall).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0101"), call.getData());

		// The message button opens the SMS composer type with the number as address and an empty
		// body.
		cell(main, 0, R.id.ib_phonemessage).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("0101", sms.getStringExtra("address"));
		assertEquals("", sms.getStringExtra("sms_body"));
	}

	@Test
	public void longPressOnMessageSendsTheChosenSentence() {
		// Sentences are inserted in order and the dialog lists them in that order, so item 1 is
		// "Call you later" and becomes the SMS body.
		db.insertSentence(new SentenceItem("On my way"));
		db.insertSentence(new SentenceItem("Call you later"));
		Main main = start("Kim", "0101").get();

		cell(main, 0, R.id.ib_phonemessage).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = dialog.getListView();
		assertEquals(2, items.getCount());
		shadowOf(items).performItemClick(1);

		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("0101", sms.getStringExtra("address"));
		assertEquals("Call you later", sms.getStringExtra("sms_body"));
	}

	@Test
	public void doorButtonsOpenAndCloseTheSidePanels() {
		Main main = start().get();
		HorizontalScrollLayout panels = main.findViewById(R.id.layout_horizontal_scroll);
		// Main starts on the middle screen, 1. The left door toggles between 0 and 1, and the
		// right door toggles between 2 and 1.
		assertEquals(1, panels.getCurrentScreen());

		main.findViewById(R.id.btn_menu_left_door).performClick();
		assertEquals(0, panels.getCurrentScreen());
		main.findViewById(R.id.btn_menu_left_door).performClick();
		assertEquals(1, panels.getCurrentScreen());
		main.findViewById(R.id.btn_menu_right_door).performClick();
		assertEquals(2, panels.getCurrentScreen());
		main.findViewById(R.id.btn_menu_right_door).performClick();
		assertEquals(1, panels.getCurrentScreen());
	}

	@Test
	public void swipingRightFromTheContentOpensTheLeftPanel() {
		Main main = start().get();
		HorizontalScrollLayout panels = main.findViewById(R.id.layout_horizontal_scroll);
		// Four touch points move right by 190 pixels in total at a fixed height of 300. Down,
		// three moves and an up must settle on the left panel, screen 0.
		float[] xs = { 10, 40, 150, 200 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			panels.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, xs[i], 300, 0));
		}
		panels.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 200, 300, 0));

		assertEquals(0, panels.getCurrentScreen());
	}

	@Test
	public void leftMenuOpensEachTool() {
		Main main = start().get();

		// Without activity checking every intent resolves, so the first calculator package tried
		// is the one recorded.
		assertEquals("com.sec.android.app.popupcalculator",
				click(main, R.id.btn_go_calculator).getComponent().getPackageName());
		assertEquals(ComparePricesByCapacity.class.getName(),
				click(main, R.id.btn_go_compare_prices_by_capacity).getComponent().getClassName());
		assertEquals(DeadPixelCheck.class.getName(),
				click(main, R.id.btn_go_dead_pixel_check).getComponent().getClassName());
		Intent dialer = click(main, R.id.btn_phone_dialer);
		assertEquals(Intent.ACTION_VIEW, dialer.getAction());
		assertEquals(Uri.parse("tel:"), dialer.getData());
		Intent picker = click(main, R.id.btn_phone_book);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
		assertEquals(ManageRegPhoneData.class.getName(),
				click(main, R.id.btn_manage_tel).getComponent().getClassName());
		assertEquals(ManageSentence.class.getName(),
				click(main, R.id.btn_manage_sentence).getComponent().getClassName());

		// App info opens a dialog whose title carries the version string.
		main.findViewById(R.id.btn_app_info).performClick();
		assertEquals("EasyPhone Ver.1.1.0",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void calculatorFallsBackToTheNextInstalledOne() {
		// With activity checking on, only the calculator registered here resolves. The button must
		// go past the first package and use this one.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
				new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"));
		Main main = start().get();

		assertEquals("com.android.calculator2",
				click(main, R.id.btn_go_calculator).getComponent().getPackageName());
	}

	@Test
	public void kakaoButtonsToastWhenKakaoTalkIsMissing() {
		Main main = start().get();

		// With no KakaoTalk package, the direct button starts nothing and shows the not-installed
		// toast.
		assertNull(click(main, R.id.btn_kakao_go_direct));
		assertEquals("카카오톡이 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
		// The toast is reset so the sentence button's own toast is checked. That button must also
		// open no dialog.
		ShadowToast.reset();
		main.findViewById(R.id.btn_kakao_go_select_sentence).performClick();
		assertEquals("카카오톡이 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void kakaoButtonsLaunchAndShareWhenKakaoTalkIsInstalled() {
		PackageInfo kakao = new PackageInfo();
		kakao.packageName = "com.kakao.talk";
		kakao.applicationInfo = new ApplicationInfo();
		kakao.applicationInfo.packageName = "com.kakao.talk";
		// Registers both the package and a launcher activity for it, so lookups by package and by
		// launch intent both succeed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kakao);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.kakao.talk");
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.kakao.talk";
		launcher.activityInfo.name = "com.kakao.talk.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(launch, launcher);
		// One sentence is stored so the picker has a row 0 to choose.
		db.insertSentence(new SentenceItem("hello there"));
		Main main = start().get();

		assertEquals("com.kakao.talk", click(main, R.id.btn_kakao_go_direct).getComponent().getPackageName());

		main.findViewById(R.id.btn_kakao_go_select_sentence).performClick();
		// Choosing row 0 must start ACTION_SEND with a kakaolink URI whose msg query parameter
		// holds the sentence.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("kakaolink", share.getData().getScheme());
		assertEquals("hello there", share.getData().getQueryParameter("msg"));
	}

	@Test
	public void rightMenuOpensEachWebShortcut() {
		Main main = start().get();
		// Parallel arrays: button i must open Web with urls[i] in the REQ_URL extra.
		int[] buttons = { R.id.btn_go_naver, R.id.btn_go_daum, R.id.btn_go_google, R.id.btn_go_yna,
				R.id.btn_go_hankooki, R.id.btn_go_naver_finance, R.id.btn_go_paxnet,
				R.id.btn_go_naver_weather, R.id.btn_go_kma, R.id.btn_go_naver_dict_eng,
				R.id.btn_go_daum_dict_language };
		String[] urls = { "http://m.naver.com", "http://m.daum.net", "http://www.google.co.kr",
				"http://m.yna.co.kr", "http://m.hankooki.com", "http://m.stock.naver.com",
				"http://mpax.moneta.co.kr", "http://m.weather.naver.com", "http://m.kma.go.kr",
				"http://m.endic.naver.com", "http://alldic.daum.net" };
		for (int i = 0; i < buttons.length; i++) {
			Intent web = click(main, buttons[i]);
			assertEquals(Web.class.getName(), web.getComponent().getClassName());
			assertEquals(urls[i], web.getStringExtra("REQ_URL"));
		}
	}
}
