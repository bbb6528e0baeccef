/*
 * Receives the gateway check outcome: onResult carries the raw reply and its cache flag, and
 * onCheckFinished signals a failed request.
 */
package com.co.garridor.sdk.task;

public interface ServerCheckCallback {
	void onResult(String result, boolean hasAd);
	void onCheckFinished();
}
