/*
 * Callback for FileDownloader; when set, one of these is called on the main thread after each run.
 */
package com.co.garridor.sdk.http;

public interface DownloadListener {
	public void onSuccess();
	public void onFailure();
}
