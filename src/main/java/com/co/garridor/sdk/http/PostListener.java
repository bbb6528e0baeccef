/*
 * Callback for PostSender; PostTask calls onResult on the main thread only for the today-list URL.
 */
package com.co.garridor.sdk.http;

public interface PostListener {
	public void onResult(String result);
}
