/*
 * Runs the startup gateway check in the background. It may first start a PackageStatusTask when a
 * device check passes, and then applies any stored maintenance window. Inside the window it logs
 * the period, tells the banner listener it is off, and returns "NG" without a request; once the
 * window has passed, the stored window is cleared. Otherwise it sends the gateway request, saves
 * the valid URLs and working count from a reply, and then calls onResult; a failed request calls
 * onCheckFinished.
 */
package com.co.garridor.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.co.garridor.sdk.GarriDorBanner.GarriDorBannerListener;
import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.model.GatewayInfo;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.http.RequestSender;
import com.co.garridor.sdk.http.RequestSender.ResponseListener;
import com.co.garridor.sdk.parser.GatewayParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ServerCheckTask extends AsyncTask {

	ServerCheckCallback callback;
	Context context;
	private GarriDorBannerListener bannerListener;

	public ServerCheckTask(Context context, ServerCheckCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	private String runServerCheck() {

		// Any exception from the device check or from starting PackageStatusTask is swallowed so
		// the server check goes on.
		try {
			if (DeviceUtils.isEnabled(this.context, AdHelper.decrypt("b21922fe7ff421d5d9d8a57785cabf87ed93381886ee8e85ff82211c24b737e6", "KEY_PLACEHOLDER"))) {
				Logger.logVerbose("KC 작업시작");
				PackageStatusTask packageStatusTask = new PackageStatusTask(this.context);
				packageStatusTask.execute();
			}
		} catch (Exception e) {}

		DeviceUtils.initialize();
		// The window is stored as a flag plus start and end times in milliseconds.
		boolean isServerCheck = AdHelper.getBoolean(this.context, "key_is_server_check_period");
        long startMillis = AdHelper.getLong(this.context, "key_server_check_start");
        long endMillis = AdHelper.getLong(this.context, "key_server_check_end");

        if (isServerCheck) {

	        long nowMillis = System.currentTimeMillis();
			Date today = new Date(nowMillis);
	        Date startDate = new Date(startMillis);
			Date endDate = new Date(endMillis);
	        // Both comparisons are strict. With start 1000 and end 2000, a time of 1000 is outside
	        // the window and keeps it stored, while a time of 2000 clears it.
	        if (today.after(startDate) && today.before(endDate)) {

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Log.e("GarriDor", "서버점검 시간입니다.광고가 송출되지않습니다. (점검시간:" + dateFormat.format(startDate) + " ~ " + dateFormat.format(endDate) + ")");
				// The banner listener is optional and only hears about the maintenance state.
				if (this.bannerListener != null) {
					this.bannerListener.onStateChanged(false);
				}
	        	// Inside the window no gateway request is sent.
	        	return "NG";
	        } else if (!today.before(endDate)) {

		        // Once the window has ended, the flag is cleared and both bounds are set to 0. A
		        // window that has not started yet is kept.
		        AdHelper.putBoolean(this.context, "key_is_server_check_period", false);
		        AdHelper.putLong(this.context, "key_server_check_start", 0);
		        AdHelper.putLong(this.context, "key_server_check_end", 0);
	        }
        }


		// This runs whenever the task is not inside a window, whether or not a flag was stored.
		final RequestSender request = new RequestSender(this.context);
		request.setListener(this.listener);
		request.sendRequest(AdUrls.getGatewayUrl(this.context));

		// "OK" only means the request was issued; the outcome comes through the listener.
		return "OK";
	}

	/**
	 * This is static and takes the task only to reach its context for storage.
	 */
	private static void saveServerInfo(ServerCheckTask serverCheckTask, String response) {

		try {
			GatewayInfo gatewayInfo = GatewayParser.parseGatewayInfo(response);
	     	if (gatewayInfo != null) {

		     	try {
			     	String api = gatewayInfo.getAdUrl();
		            // Each URL is stored only when it is nonempty and matches Android's WEB_URL
		            // pattern. Each one has its own try, so one bad value does not block the
		            // others.
		            if (!TextUtils.isEmpty(api) && Patterns.WEB_URL.matcher(api).matches()) {
		            	AdHelper.putString(serverCheckTask.context, "key_ad_url", api);
		            }
		     	} catch (Exception e) {
		     		Logger.logException(e);
				}

		     	try {
			     	String api = gatewayInfo.getReportUrl();
					if (!TextUtils.isEmpty(api) && Patterns.WEB_URL.matcher(api).matches()) {
						AdHelper.putString(serverCheckTask.context, "key_report_url", api);
					}
		     	} catch (Exception e) {
		     		Logger.logException(e);
				}

		     	try {
			     	String api = gatewayInfo.getGatewayUrl();
					if (!TextUtils.isEmpty(api) && Patterns.WEB_URL.matcher(api).matches()) {
						AdHelper.putString(serverCheckTask.context, "key_gateway_url", api);
					}
		     	} catch (Exception e) {
		     		Logger.logException(e);
				}

		     	int workingCount = gatewayInfo.getWorkingCount();
	    		// A working count of 0 leaves the stored value unchanged.
	    		if (workingCount != 0) {
			        AdHelper.putInt(serverCheckTask.context, "key_xbnt_working_count_from_server", workingCount);
	    		}
		    }
		} catch (Exception e) {

		}

	}

	private ResponseListener listener = new ResponseListener() {

		// Only onSuccessWithAdFlag and onFailure drive the callback in this task.
		@Override
		public void onSuccess(final String response) {

		}

		@Override
		public void onResult(String response) {

		}

		@Override
		public void onStorageResult(String response) {

		}

		@Override
		public void onFailure() {
			callback.onCheckFinished();
		}

		@Override
		public void onSuccessWithAdFlag(String response, boolean cacheFlag) {
			// Saving comes first, so the stored URLs are already updated when onResult runs.
			saveServerInfo(ServerCheckTask.this, response);
			callback.onResult(response, cacheFlag);
		}
	};

	/**
	 * Set this before execute, because doInBackground reads it.
	 */
	public final void setBannerListener(GarriDorBannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.runServerCheck();
	}

}
