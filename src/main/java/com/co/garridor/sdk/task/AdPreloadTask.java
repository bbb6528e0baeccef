/*
 * Fetches the banner ad list in the background and readies each ad's images before handing the
 * list on. doInBackground sends the request. The listener parses the reply, reports when there is
 * no ad, and marks each creative ready if its stored images pass checksum checks; otherwise it
 * starts a download for them. It then starts AdResultTask, which waits for a ready creative and
 * answers through the shared callback. Failures send "NG" through that callback, and some paths
 * also set AdUrls.state back to IDLE.
 */
package com.co.garridor.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.model.AdCreative;
import com.co.garridor.sdk.model.AdImage;
import com.co.garridor.sdk.model.AdInfo;
import com.co.garridor.sdk.model.AdItemWrapper;
import com.co.garridor.sdk.e.request.AdListResponse;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.http.DownloadListener;
import com.co.garridor.sdk.http.FileDownloader;
import com.co.garridor.sdk.http.RequestSender;
import com.co.garridor.sdk.http.RequestSender.ResponseListener;
import com.co.garridor.sdk.parser.GatewayParser;

import java.io.File;
import java.util.ArrayList;

public final class AdPreloadTask extends AsyncTask {

	/**
	 * AdResultTask also reads this callback and context through its preloader reference to deliver
	 * the final result.
	 */
	ResultCallback callback;
	Context context;
	/**
	 * Set through setRetry before execute; it picks report type 7 instead of 1 and is passed to
	 * sendWithFlag.
	 */
	boolean isRetry = false;

	public AdPreloadTask(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Returns "OK" when sending raises no exception and "NG" when it does; the ads themselves
	 * reach the caller only through the listener and callback.
	 */
	private String preloadAds() {
		String status = "NG";
		try {
			final RequestSender request = new RequestSender(this.context);
			request.setListener(this.listener);
			request.sendWithFlag(AdUrls.getBannerInfoUrl(this.context), this.isRetry);
			status = "OK";
		} catch (Exception e) {
		}
		return status;
	}

	private ResponseListener listener = new ResponseListener() {

		@Override
		public void onSuccess(String response) {
			try {
				// An empty reply ends here with "NG" and sets the request state back to IDLE.
				if (response == null || response.equals("")) {
					callback.onResult("NG", null);
					AdUrls.state = AdUrls.RequestState.IDLE;
					return;
				}

				AdListResponse adList = GatewayParser.parseAdList(response);


				// This inner try keeps a failure in no-ad reporting from stopping the flow; it is
				// only logged.
				try {
					AdInfo info = new AdInfo();
					if (isRetry) {
						info.setReportType(7);
					} else {
						info.setReportType(1);
					}
					info.setState(1);

					// A null parse result and a list with no items both lead to a no-ad report.
					if (adList == null || TextUtils.isEmpty(response)) {
						//광고 정보가 없음 - 광고 없음 보고
						Logger.logVerbose("없음보고 0");
						AdHelper.reportNoAd(context, info);
					} else {
						if (adList.getItems() == null || adList.getItems().size() == 0) {
							//광고 배너 수신하였으나 내용은 없음.
							Logger.logVerbose("없음보고 1");
							AdHelper.reportNoAd(context, info);
						}
					}
				} catch (Exception e) {
					Logger.logException(e);
				}

				// On this path the no-ad report has already been made, and neither the callback
				// nor AdUrls.state is touched.
				if (adList == null || adList.getItems() == null || adList.getItems().size() == 0) {
					return;
				}

				long begin = System.currentTimeMillis();
				Logger.logVerbose("m not null :" + (begin - 0));
				int loop;
				int imageReadyCount = 0;
				ArrayList items = adList.getItems();
				for (loop = 0; loop < items.size(); loop++) {

					final AdCreative creative = ((AdItemWrapper) items.get(loop)).getCreative();

					// Creatives with view type 3 are skipped: they get no readiness flag and no
					// download, but they still count in items.size().
					int viewType = creative.getViewType();
					if (viewType == 3) {
						continue;
					}

					// Images already stored and valid mark the creative ready at once; otherwise
					// they are downloaded and checked again.
					if (areImagesReady(creative.getImages())) {
						creative.setReady(true);
						imageReadyCount++;
					} else { //이미지 받아와야함.
						Logger.logVerbose("이미지 준비 NG");
						creative.setReady(false);
						FileDownloader task = new FileDownloader(creative.getImages());
						// Each creative that fails can call the callback with "NG" on its own, so
						// one preload can produce several NG results.
						task.setListener(new DownloadListener() {

							@Override
							public void onSuccess() {
								if (areImagesReady(creative.getImages())) {
									creative.setReady(true);
								} else {
									creative.setReady(false);
									Logger.logVerbose("1");
									callback.onResult("NG", null);
								}
							}

							@Override
							public void onFailure() {
								Logger.logVerbose("2");
								callback.onResult("NG", null);
							}
						});
						task.downloadAll();
					}
				}

				// This holds only when every item was ready without downloads. For example, 3
				// items where one has view type 3 and two are ready gives 2 ≠ 3, so the state is
				// not reset here.
				if (imageReadyCount == adList.getItems().size()) {
					Logger.logVerbose("모두 준비됨.!!!");
					AdUrls.state = AdUrls.RequestState.IDLE;
					AdUrls.requestCount = 0;
				}

				// The result task starts even while downloads are pending, because it polls the
				// ready flags that the download listeners set.
				AdResultTask resultTask = new AdResultTask(AdPreloadTask.this);
				resultTask.setResponse(adList);
				resultTask.execute(new Void[0]);
			} catch (Exception e) {
				// Any parse or loop exception ends with "NG" and sets the state back to IDLE.
				Logger.logVerbose("4");
				callback.onResult("NG", null);
				AdUrls.state = AdUrls.RequestState.IDLE;
			}
		}

		@Override
		public void onResult(String response) {

		}

		@Override
		public void onStorageResult(String response) {

		}

		@Override
		public void onFailure() {
			// Request failure reports "NG" but leaves AdUrls.state as it is.
			Logger.logVerbose("5");
			callback.onResult("NG", null);
		}

		@Override
		public void onSuccessWithAdFlag(String response, boolean cacheFlag) {

		}
	};

	// true only when every image is stored locally and matches its checksum
	private static boolean areImagesReady(ArrayList images) {

		int success = 0;
		// A null or empty image list counts as not ready.
		if (images == null || images.size() == 0) {
			return false;
		}

		for (int i = 0; i < images.size(); i++) {
			String hash = ((AdImage) images.get(i)).getChecksum();
			// Each image is looked up under the image directory by a file name hashed from its
			// URL.
			String fileName = DeviceUtils.hashFileName(((AdImage) images.get(i)).getUrl());
			String fullPath = AdHelper.getImageDirectory() + File.separator + fileName;
			// The loop stops at the first missing or mismatched file. For example, 3 images where
			// the second fails give success 1, so the result is false.
			if(DeviceUtils.isValidHash(fileName) && DeviceUtils.verifyFile(fullPath, hash)) {
				success++;
			} else {
				break;
			}
		}

		return success == images.size();
	}

	public final void setRetry(boolean isRetry) {
		this.isRetry = isRetry;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.preloadAds();
	}
}
