/*
 * Callback for ChecksumDownloader; its task calls onResult with "OK" on the main thread.
 */
package com.co.garridor.sdk.http;

public interface ChecksumListener {
	public void onResult(String result);
}
