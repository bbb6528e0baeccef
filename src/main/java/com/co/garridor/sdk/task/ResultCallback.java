/*
 * Receives an ad list outcome, which AdPreloadTask and AdResultTask send as "OK" with the list or
 * "NG" with null.
 */
package com.co.garridor.sdk.task;

import com.co.garridor.sdk.e.request.AdListResponse;

public interface ResultCallback {
	void onResult(String result, AdListResponse response);
}
