/*
 * Waits off the main thread until at least one creative in a parsed ad list is marked ready. It
 * then sets each item's availability on the main thread and delivers "OK" with the list, or "NG"
 * once 3 seconds pass with none ready. The readiness flags it polls are set by AdPreloadTask and
 * its download listeners.
 */
package com.co.garridor.sdk.task;

import android.os.AsyncTask;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.model.AdCreative;
import com.co.garridor.sdk.model.AdItemWrapper;
import com.co.garridor.sdk.e.request.AdListResponse;
import com.co.garridor.sdk.helper.InstallChecker;

import java.util.ArrayList;

final class AdResultTask extends AsyncTask {

	private AdPreloadTask preloader;
	private AdListResponse response;

	AdResultTask(AdPreloadTask preloader) {
		this.preloader = preloader;
	}

	public final void setResponse(AdListResponse response) {
		this.response = response;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		long time = System.currentTimeMillis();
		int readyCount = 0;

		// waits up to 3 seconds for at least one creative to become ready
		while (true) {
			// The loop polls without sleeping and recounts every item on each pass.
			readyCount = 0;
			ArrayList items = this.response.getItems();
			for (int i=0; i<items.size(); i++) {
				AdItemWrapper wrapper = (AdItemWrapper) this.response.getItems().get(i);
				AdCreative creative = wrapper.getCreative();
				if(creative.isReady()) {
					readyCount++;
				}
			}

			if(readyCount > 0) {
				break;
			} else {
				// With none ready after 3000 ms, the loop exits with a count of 0, which leads to
				// the NG branch below.
				if((System.currentTimeMillis() - time) >= 3000) {
					AdUrls.state = AdUrls.RequestState.IDLE;
					break;
				}
			}
		}

		return readyCount;
	}

	@Override
	protected final void onPostExecute(Object ret) {
		// The count returned by doInBackground comes back boxed as an Integer.
		Integer readyCount = (Integer) ret;
		super.onPostExecute(readyCount);
		boolean available = false;
		if (readyCount > 0) {
			if(this.response != null && this.response.getItems() != null ) {
				for(int i=0; i<this.response.getItems().size(); i++) {
					AdCreative creative = ((AdItemWrapper) this.response.getItems().get(i)).getCreative();
					// Availability is computed for every item, including creatives that are not
					// ready yet.
					available = InstallChecker.getInstance().isAvailableForItem(this.preloader.context, creative);
					((AdItemWrapper) this.response.getItems().get(i)).setAvailable(available);
				}
			}
			// The same response object is handed on, now carrying the availability flags.
			this.preloader.callback.onResult("OK", this.response);
		} else {
			AdUrls.state = AdUrls.RequestState.IDLE;
			this.preloader.callback.onResult("NG", null);
		}
	}

}
