/*
 * Robolectric tests for the banner area of Main and Web and for the weekly clearing of the ad
 * SDK's cache directory. Tests drive activities through their lifecycle and put a last-clear
 * timestamp into the "EASY_PHONE" preferences. They create fake cache directories under the app
 * data directory, then check child counts, file existence and the GarriDorBanner open/close
 * callback.
 */
package kr.norrario.easyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.co.garridor.sdk.GarriDorBanner;
import com.co.garridor.sdk.e.request.AdListResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kr.norrario.easyphone.activity.Main;
import kr.norrario.easyphone.activity.Web;

import net.daum.adam.publisher.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	/**
	 * One day in milliseconds. It is used to back-date the stored timestamp and as the tolerance
	 * when comparing it with the clock.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("EASY_PHONE", Context.MODE_PRIVATE);
	/**
	 * The cache directory's parent is the app data directory, where directories made by
	 * Context.getDir carry the "app_" prefix.
	 */
	private final File dataDir = app.getCacheDir().getParentFile();

	/**
	 * Puts a file inside the new directory, so a clear only passes the existence check if it
	 * removes a non-empty directory.
	 */
	private File cacheEntry(String name) throws IOException {
		File dir = new File(dataDir, name);
		dir.mkdirs();
		new File(dir, "image.png").createNewFile();
		return dir;
	}

	private static void assertOneBanner(ViewGroup area) {
		assertEquals(1, area.getChildCount());
		View banner = area.getChildAt(0);
		// Either banner type is accepted, so the assertion does not depend on which one the
		// activity chose.
		assertTrue(banner instanceof GarriDorBanner || banner instanceof AdView);
	}

	@Test
	public void mainAndWebShowOneBannerUntilDestroyed() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		ViewGroup area = controller.get().findViewById(R.id.layout_banner);
		assertOneBanner(area);
		assertOneBanner(Robolectric.buildActivity(Web.class).setup().get().findViewById(R.id.layout_banner));

		// Destroying Main must empty the banner area it filled.
		controller.pause().stop().destroy();
		assertEquals(0, area.getChildCount());
	}

	@Test
	public void firstResumeRecordsTheTimeAndDeletesNothing() throws IOException {
		File sdkCache = cacheEntry("app_GarriDor");

		Robolectric.buildActivity(Main.class).setup();

		assertTrue(sdkCache.exists());
		long recorded = prefs.getLong("LAST_GARRIDOR_CLEAR_CACHE", 0);
		// The first resume stores the current time. The one-day tolerance only confirms a recent
		// value was written, not the exact millisecond.
		assertTrue(Math.abs(System.currentTimeMillis() - recorded) < DAY);
	}

	@Test
	public void weeklyClearDeletesOnlyTheSdkEntriesOnceAWeekHasPassed() throws IOException {
		File sdkCache = cacheEntry("app_GarriDor");
		File other = cacheEntry("app_photos");
		// Six days ago is under a week, so the resume during setup must keep the SDK directory.
		prefs.edit().putLong("LAST_GARRIDOR_CLEAR_CACHE", System.currentTimeMillis() - 6 * DAY).commit();

		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		assertTrue(sdkCache.exists());

		// Eight days ago is over a week. The pause and resume that follow run the check again,
		// removing only app_GarriDor, keeping app_photos and storing a fresh timestamp.
		prefs.edit().putLong("LAST_GARRIDOR_CLEAR_CACHE", System.currentTimeMillis() - 8 * DAY).commit();
		controller.pause().resume();

		assertFalse(sdkCache.exists());
		assertTrue(other.exists());
		assertTrue(System.currentTimeMillis() - prefs.getLong("LAST_GARRIDOR_CLEAR_CACHE", 0) < DAY);
	}

	@Test
	public void visibleGarriDorBannerChecksTheServerAndReportsNoAd() throws InterruptedException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		CountDownLatch closed = new CountDownLatch(1);
		GarriDorBanner banner = new GarriDorBanner(main);
		// The listener gets false when the banner closes or has no ad; only that case releases the
		// latch.
		banner.setGarriDorBannerListener(opened -> {
			if (!opened) {
				closed.countDown();
			}
		});

		((ViewGroup) main.findViewById(R.id.layout_banner)).addView(banner);

		// The result arrives off the test's call stack, so the test waits up to ten seconds
		// instead of asserting at once.
		assertTrue(closed.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void garriDorBannerKeepsOneFlipperWhenAttachedAgain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup area = main.findViewById(R.id.layout_banner);
		GarriDorBanner banner = new GarriDorBanner(main);
		// An empty ad list is set before attaching. Attaching, detaching and attaching again must
		// still leave a single child view.
		banner.setAdResult(new AdListResponse());

		area.addView(banner);
		area.removeView(banner);
		area.addView(banner);

		assertEquals(1, banner.getChildCount());
	}
}
