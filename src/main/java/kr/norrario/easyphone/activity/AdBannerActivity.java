/*
 * Base activity that fills the layout_banner container with one randomly chosen ad banner. On each
 * resume it also runs a cache cleanup, at most once every seven days. showRandomBanner is the
 * entry point for subclasses: it removes any existing banner and then adds either a GarriDorBanner
 * or an AdView. The last cleanup time is stored in the EASY_PHONE shared preferences under
 * LAST_GARRIDOR_CLEAR_CACHE. isCacheClearDue reads it through getNextClearDate and
 * getLastClearDate, and clearCacheIfWeekly writes it again after the cleanup.
 */
package kr.norrario.easyphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.co.garridor.sdk.GarriDorBanner;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.util.AppUtils;

import net.daum.adam.publisher.AdView;

public class AdBannerActivity extends Activity {
	
	/**
	 * After showRandomBanner at most one of these two fields is non-null, because removeBanners
	 * sets both to null before one is filled.
	 */
	private GarriDorBanner shallWeBanner=null;
	private AdView adamBanner=null;
	
	private void showAdamBanner() {
		RelativeLayout bannerContainer=(RelativeLayout) findViewById(R.id.layout_banner);
		adamBanner=new AdView(this);
		adamBanner.setClientId("YOUR_ADAM_CLIENT_ID");
		adamBanner.setRequestInterval(35);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerContainer.addView(adamBanner, layoutParams);
	}

	private void showShallWeBanner() {
		RelativeLayout bannerContainer=(RelativeLayout) findViewById(R.id.layout_banner);
		shallWeBanner = new GarriDorBanner(this);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerContainer.addView(shallWeBanner, bannerParams);
	}
	
	/**
	 * A null field is skipped, so this can run before any banner exists; only the AdView also gets
	 * destroy().
	 */
	private void removeBanners() {
		RelativeLayout bannerContainer=(RelativeLayout) findViewById(R.id.layout_banner);
		if(shallWeBanner!=null) {
			bannerContainer.removeView(shallWeBanner);
			shallWeBanner = null;
		}
		if(adamBanner!=null) {
			bannerContainer.removeView(adamBanner);
			adamBanner.destroy();
			adamBanner = null;
		}
	}
	
	private void clearCacheIfWeekly() {
		if(isCacheClearDue()) {
			File cacheDir = this.getApplicationContext().getCacheDir();
			// The parent of the cache directory is the app's data directory. The loop therefore
			// hands every top-level entry there to AppUtils.deleteIfPathContains with the "GarriDor"
			// argument.
			File cacheBaseDir = new File(cacheDir.getParent());
			if (cacheBaseDir.exists()) {
				for (String fileName : cacheBaseDir.list()) {
					File systemFile=new File(cacheBaseDir,fileName);
					AppUtils.deleteIfPathContains(systemFile, "GarriDor");
				}
			}
			// The time is recorded even when the data directory does not exist, so the next
			// attempt waits another seven days.
			recordCacheClearTime();
		}
		
	}
	
	// 쉘위애드 캐시는 1주마다 삭제 처리
	private boolean isCacheClearDue() {
		Calendar now=Calendar.getInstance();
		Calendar nextClearDate=getNextClearDate();
		// after() is strict: if the last clear was on day 0, this is true only once the current
		// time is past day 7 at the same clock time.
		return now.after(nextClearDate);
	}
	
	private Calendar getNextClearDate() {
		Date lastClearDate=getLastClearDate();
		Calendar calOfLastClear=Calendar.getInstance();
		calOfLastClear.setTime(lastClearDate);
		calOfLastClear.add(Calendar.DATE, 7);
		return calOfLastClear;
	}
	
	private void recordCacheClearTime() {
		long currentMillis=Calendar.getInstance().getTimeInMillis();
		SharedPreferences.Editor editor=getSharedPreferences("EASY_PHONE", Context.MODE_PRIVATE).edit();
		editor.putLong("LAST_GARRIDOR_CLEAR_CACHE", currentMillis);
		editor.commit();
	}
	
	// 쉘위애드 캐시를 마지막으로 삭제한 시점 조회
	private Date getLastClearDate() {
		SharedPreferences settings=getSharedPreferences("EASY_PHONE", Context.MODE_PRIVATE);
		long lastRecorded=settings.getLong("LAST_GARRIDOR_CLEAR_CACHE", 0);
		
		Date lastCacheClearDate=null;
		// Zero means no time has been recorded yet. The current time is returned and also stored,
		// so the first resume never deletes anything and the first cleanup comes seven days later.
		if(lastRecorded==0) {
			lastCacheClearDate=Calendar.getInstance().getTime();
			recordCacheClearTime();//최초 호출 시점 저장
		}else {
			lastCacheClearDate=new Date(lastRecorded);
		}
		return lastCacheClearDate;
	}
	
	/** 무작위 배너(쉘위애드, 아담) 광고를 배너영역에 추가한다. */
	protected void showRandomBanner() {
		// 기존 배너를 모두 제거한 후 표시한다.
		removeBanners();
		
		Random rand=new Random();
		rand.setSeed(System.currentTimeMillis());
		// nextInt(2) returns only 0 or 1, so the default branch is never taken.
		int type=rand.nextInt(2);
		switch(type) {
		case 0:
			//쉘위애드 광고이다.
			showShallWeBanner();
			break;
		case 1:
			//아담 광고이다.
			showAdamBanner();
			break;
		default:
			showShallWeBanner();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		removeBanners();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		clearCacheIfWeekly();
	}

}
