/*
 * Front end for fire-and-forget POST requests. Each send method creates a new PostTask, fills the
 * fields that the task's buildParams reads, and executes it. createConnection is the shared
 * factory the task uses for its connection. The context supplies the package name and advertising
 * id, and the listener receives the response body only for the today-list URL.
 */
package com.co.garridor.sdk.http;

import android.content.Context;

import com.co.garridor.sdk.helper.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public final class PostSender {

	Context context;

	PostListener listener;

	public PostSender(Context context) {
		this.context = context;
	}

	/**
	 * Post 커넥션 생성
	 * 
	 * @param url
	 * @return
	 */
	public static HttpURLConnection createConnection(final String url) {
		HttpURLConnection con = null;
		try {
			// Post 커넥션 설정
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setReadTimeout(5000);
			con.setConnectTimeout(5000);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return con;
	}

	/**
	 * 디버그 메시지 (리스너로 전달하지 않는다)
	 * 
	 * @param message
	 */
	void verbose(String message) {
		try {
			if (listener != null) {
				PostListener target = listener;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 리스너 설정
	 * 
	 * @param listener
	 */
	public final void setListener(PostListener listener) {
		this.listener = listener;
	}

	/**
	 * 옵션을 포함한 Post
	 * 
	 * @param url
	 * @param browser
	 * @param itemId
	 * @param isDefault
	 * @param isKc
	 */
	public final void sendPostWithOptions(String url, String browser, long itemId, boolean isDefault, boolean isKc) {
		// Each call uses a fresh task, because an AsyncTask can be executed only once.
		PostTask task = new PostTask(this);
		task.setUrl(url);
		task.setBrowser(browser);
		task.setIsDefault(isDefault);
		task.setItemId(itemId);
		task.setIsKc(isKc);
		task.execute();
	}

	/**
	 * 두개의 파라미터를 가진 Post
	 * 
	 * @param url
	 * @param browser
	 * @param isDefault
	 */
	public final void sendPostWithFlag(String url, String browser, boolean isDefault) {
		// itemId and isKc keep their defaults of 0 and false here; buildParams sends them only for
		// the success URL.
		PostTask task = new PostTask(this);
		task.setUrl(url);
		task.setBrowser(browser);
		task.setIsDefault(isDefault);
		task.execute();
	}

	/**
	 * 일반적인 Post
	 * 
	 * @param url
	 */
	public final void sendPost(String url) {
		PostTask task = new PostTask(this);
		task.setUrl(url);
		task.execute();
	}
}
