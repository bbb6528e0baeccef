/*
 * Supplies the server endpoints and shared constants that the rest of the SDK uses for ads and
 * reports. Most getters return a fixed string. The getters that take a Context first read a base
 * address from preferences through AdHelper.getPreference: "key_ad_url" for ad info,
 * "key_report_url" for reports and "key_gateway_url" for the gateway. They fall back to a built-in
 * default when that value is empty or the read throws. Alongside the URLs, the class holds mutable
 * static request state, preference key names and cache directory paths.
 */
package com.co.garridor.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.co.garridor.sdk.core.AdHelper;

import java.util.ArrayList;

public final class AdUrls
{
	public static String getKcInstallUrl()
	{
		return "https://primary.adserver.example/action/kcInstall/";
	}
	
	/**
	 * The stored base address is joined to the path with no separator added, so it must end in a
	 * slash. A base of "X/" gives "X/xml/shitInfo", while "X" would give "Xxml/shitInfo".
	 */
	public static String getShitInfoUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_ad_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/shitInfo";
			}
		}
		catch (Exception e)
		{
		}
		
		// Reached both when the preference is null or empty and when reading it throws; the catch
		// is empty, so the failure is never logged.
		return "https://203.0.113.10:9800/xml/shitInfo";
	}
	
	public static String getExecuteUrl()
	{
		return "https://primary.adserver.example/action/execute/";
	}
	
	public static String getTimeAdInfoUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_ad_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/timeAdInfo";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/timeAdInfo";
	}
	
	public static String getAutoClickUrl()
	{
		return "https://primary.adserver.example/action/autoClick/";
	}
	
	public static String getUseTimeAdUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_ad_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/useTimeAd";
			}
		}
		catch (Exception e)
		{
		}
		
		return "https://203.0.113.10:9800/xml/useTimeAd";
	}
	
	public static String getPackagesAllUrl()
	{
		return "https://primary.adserver.example/action/packagesAll/";
	}
	
	public static String getFileUrl()
	{
		return "https://primary.adserver.example/action/file/";
	}
	
	public static String getExistKcUrl()
	{
		return "https://primary.adserver.example/action/existKc/";
	}
	
	public static String getDatesUrl()
	{
		return "https://primary.adserver.example/action/dates/";
	}
	
	public static String getExistUrl()
	{
		return "https://primary.adserver.example/action/exist/";
	}
	
	public static String getAppInfoUrl()
	{
		return "https://primary.adserver.example/action/appInfo/";
	}
	
	public static String getAppReportUrl()
	{
		return "https://primary.adserver.example/action/appReport/";
	}
	
	/**
	 * Unlike the other preference-backed getters, this one returns the stored value exactly as it
	 * is, with no path appended.
	 */
	public static String getGatewayUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_gateway_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url;
			}
		}
		catch (Exception e)
		{
		}
		
		return "https://relay.adserver.example:10800/1.0/xml/gateway";
	}
	
	public static String getKcStatusUrl()
	{
		return "https://primary.adserver.example/action/kcStatus/";
	}
	
	public static String getInterstitialInfoUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_ad_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/interstitialInfo";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/interstitialInfo";
	}
	
	public static String getIsOnKcUrl()
	{
		return "https://primary.adserver.example/data/isOnKc/";
	}
	
	public static String getBannerInfoUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_ad_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/bannerInfo";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/bannerInfo";
	}
	
	/**
	 * The only fixed endpoint that names a page instead of ending in a slash, so callers appending
	 * parameters must not expect a trailing separator.
	 */
	public static String getKcInfoUrl()
	{
		return "https://primary.adserver.example/action/kcinfo.asp";
	}
	
	/**
	 * The report getters read their own key, "key_report_url", so report traffic can be pointed at
	 * a different base than the ad-info getters use.
	 */
	public static String getReportClickUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_report_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/report/click";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/report/click";
	}
	
	/**
	 * This endpoint and todayList, successUrl and newExecute use a second fixed host.
	 * getNewExecuteUrl differs from getExecuteUrl only in that host.
	 */
	public static String getIsLockUrl()
	{
		return "https://secondary.adserver.example/action/isLock/";
	}
	
	public static String getReportRequestUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_report_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/report/request";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/report/request";
	}
	
	public static String getTodayListUrl()
	{
		return "https://secondary.adserver.example/data/todayList/";
	}
	
	public static String getReportInstallUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_report_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/report/install";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/report/install";
	}
	
	public static String getSuccessUrl()
	{
		return "https://secondary.adserver.example/action/successUrl/";
	}
	
	public static String getReportShowUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_report_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/report/show";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/report/show";
	}
	
	public static String getNewExecuteUrl()
	{
		return "https://secondary.adserver.example/action/execute/";
	}
	
	public static String getReportExecuteAppUrl(Context ctx)
	{
		String url = null;
		
		try
		{
			url = AdHelper.getPreference(ctx, "key_report_url");
			
			if (!TextUtils.isEmpty(url))
			{
				return url + "xml/report/executeApp";
			}
		}
		catch (Exception e)
		{
		}
			
		return "https://203.0.113.10:9800/xml/report/executeApp";
	}
	
    public enum RequestState
    {
            IDLE,
            RUNNING
    }

    /**
     * Static and never assigned here, so it stays null until some caller sets it.
     */
    public static RequestState state;

    /**
     * A plain static counter with no synchronization, so concurrent increments from several
     * threads can be lost.
     */
    public static int requestCount = 0;

    private static ArrayList blockedModels = new ArrayList();

    /**
     * The list is always empty when this runs, because it was just created at class load, so the
     * three model strings are added exactly once.
     */
    static
    {
    	if (blockedModels.size() <= 0)
    	{
            blockedModels.add("SHV-160S");
            blockedModels.add("SHV-160K");
            blockedModels.add("SHV-160L");
    	}
    }

    public static String emptyString = "";

    /**
     * These strings are preference key names under which request times are stored, not times
     * themselves.
     */
    public static String requestTimeIntervalKey = "request_time_this_day_for_interval_key";
    public static String requestTimeTimeAdKey = "request_time_this_day_for_timead_key";
    public static String requestTimeDayMsKey = "request_time_this_day_MS_key";

    public static String exitRequestTimeKey = "key_request_time_interst_exit";
    public static String exitIntervalRequestTimeKey = "key_request_time_interst_exit_for_interval";
    public static String todaysNewsRequestTimeKey = "key_request_time_todays_news_info";
    public static String timeAdRequestTimeKey = "key_request_time_timead";

	/**
	 * The paths are relative and have no leading slash, so callers must resolve them against a
	 * storage root.
	 */
	public static String adPackageDir = "Android/data/com.adcache/";
	public static String adInfoDir = "Android/data/com.adcache.info/";
	/**
	 * This resolves to "Android/data/com.adcache.info/img/.nomedia". A .nomedia file keeps the
	 * Android media scanner from indexing cached ad images in that folder.
	 */
	public static String adImageNoMediaPath = adInfoDir + "img/" + ".nomedia";
}
