/*
 * Runs one form-encoded POST on a background thread. executeRequest fetches the advertising id and
 * refuses to send without one. It builds the body with buildParams, writes it through a connection
 * from PostSender.createConnection and reads a 200 response into a string. onPostExecute hands
 * that string to the owner's listener for the today-list URL and logs the URL, response and body.
 * Setters must be called before execute, because buildParams reads their fields on the worker
 * thread.
 */
package com.co.garridor.sdk.http;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;

/**
 * Post 발송을 위한 태스크 클래스
 */
final class PostTask extends AsyncTask<Object, Object, Object> {

	/** 광고 아이디가 없을 때의 로그 */
	private static final String NONE_GOOGLE_AD_ID = "NONE_GOOGLE_AD_ID";

	/** 버전 정보 */
	private static final String VERSION = "201510160";

	/** 오너 */
	private PostSender owner;

	/** 브라우저 정보 */
	private String browser;

	/** 대상 Url */
	private String url;

	/** 아이템 고유 아이디 */
	private long itemId;

	// 요청 결과 저장용 변수
	private String response = "";

	// Post 형식 파라미터
	private String body = "";

	// 디폴트 여부를 설정한다.
	private boolean isDefault;

	// Kc 여부를 설정한다.
	private boolean isKc;

	// 생성자
	PostTask(PostSender owner) {
		this.owner = owner;
	}

	public final void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public final void setBrowser(String browser) {
		this.browser = browser;
	}

	public final void setIsKc(boolean isKc) {
		this.isKc = isKc;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * 요청을 실행하고 결과를 받아온다.
	 * 
	 * @return
	 */
	private String executeRequest() {
		HttpURLConnection con = null;
		PrintWriter print = null;
		OutputStream os = null;
		String googleId = "";
		try {
			// Stops with an empty response when the id is null, empty or contains either marker
			// string; the finally block still runs, with every resource null, so nothing is
			// closed.
			try {
				// 광고 아이디를 가져온다.		
				googleId = DeviceUtils.getAdId(owner.context);

				// 광고 아이디가 없으면 중지한다.
				if (googleId == null || "".equals(googleId) || googleId.indexOf("Google") >= 0 || googleId.indexOf("AndroidManifest.xml") >= 0) {
					Logger.logVerbose(NONE_GOOGLE_AD_ID);
					Log.e("ADSDK", NONE_GOOGLE_AD_ID);
					return "";
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					owner.verbose("Exception 1 :" + ex.getMessage());
				} catch (Exception ex2) {
				}
				// Without an advertising id the request is not sent.
				return "";
			}

			// 리턴되는 값을 확인
			try {
				// 파라미터 셋팅
				final String param = buildParams(googleId);
				// body is kept only so onPostExecute can log what was sent.
				this.body = param;
				// 커넥션 생성 
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
					// On SDK levels below FROYO (API 8), HTTP keep-alive is turned off for the
					// whole process through a system property.
					System.setProperty("http.keepAlive", "false");
				}
				// If createConnection returns null, getOutputStream throws and the catch below
				// logs it, so an empty response is returned.
				con = PostSender.createConnection(url);
				owner.verbose("GetConnection:" + url);
				os = con.getOutputStream();
				print = new PrintWriter(os);
				print.print(param);
				print.flush();
				// Closing the writer also closes os, so the whole body has been written before
				// getResponseCode waits for the status.
				print.close();
				int responseCode = con.getResponseCode();
				owner.verbose("getResponseCode" + responseCode);
				// 서버에서의 반응이 200인 경우에만 읽는다.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					owner.verbose("Response Success.");
					BufferedReader buffer = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String line;
					// Lines are joined without separators, so a body of "a" and "b" on two lines
					// becomes "ab".
					while ((line = buffer.readLine()) != null) {
						response += line;
					}
				}

				return response;
			} catch (Exception ex) {
				Logger.logException(ex);
				try {
					String verbose = "";
					if (ex.getStackTrace() != null) {
						for (int i = 0; i < ex.getStackTrace().length; i++) {
							verbose += ex.getStackTrace()[i] + "\n";
						}
					}
					owner.verbose(verbose);
				} catch (Exception ex2) {
				}
			}
		} finally {
			// finally runs for every return above, including the early ones, so closeResources
			// gets null arguments there and skips them.
			owner.verbose("Step 1");
			closeResources(print, con, os);
		}
		// Reached only after the catch; response holds whatever was read before the failure, or
		// "".
		return response;
	}

	/**
	 * 문자열을 생성한다.
	 * 
	 * @param params
	 * @param key
	 * @param value
	 * @return
	 */
	private static String appendParam(String params, String key, String value) {
		// Example: ("a=1", "b", "2") gives "a=1&b=2"; a null value is inserted as the text "null".
		String ret = params;
		try {
			ret = params + "&" + key + "=" + value;
		} catch (Exception ex) {
		}
		return ret;
	}

	/**
	 * 리소스 해제
	 * 
	 * @param print
	 * @param con
	 * @param os
	 */
	private void closeResources(PrintWriter print, HttpURLConnection con, OutputStream os) {
		// Resources are released in writing order, and a failure on one does not stop the next
		// from being released.
		if (print != null) {
			print.close();
			try {
				owner.verbose("Close Step 1");
			} catch (Exception ex) {
			}
		}
		if (os != null) {
			try {
				os.close();
				try {
					owner.verbose("Close Step 2");
				} catch (Exception ex) {
				}
			} catch (IOException ex) {
				Logger.logException(ex);
			}
		}
		if (con != null) {
			try {
				con.disconnect();
				try {
					owner.verbose("Close Step 3");
				} catch (Exception ex) {
				}
			} catch (Exception ex) {
				Logger.logException(ex);
			}
		}
	}

	/**
	 * Post Body를 생성한다.
	 * 
	 * @param adId
	 * @return
	 */
	private String buildParams(String adId) {
		String params = "";
		try {
			// Example for the success URL:
			// deviceId=ID&timeStamp=T&version=V&packageName=P&itemId=7&isDefault=1&browser=B&isKc=0&isGk=1.
			// Only the first matching URL adds fields, and any other URL sends just these four
			// base fields.
			params = "deviceId=" + adId + "&timeStamp=" + System.currentTimeMillis() + "&version=" + VERSION + "&packageName=" + owner.context.getPackageName();
			// Kc 유저
			if (url.equals(AdUrls.getIsOnKcUrl())) {
				params = appendParam(params, "existKc", "1");
			}
			else if (url.equals(AdUrls.getNewExecuteUrl())) {
				params = appendParam(params, "isDefault", isDefault ? "1" : "0");
				params = appendParam(params, "browser", browser);
			}
			else if (url.equals(AdUrls.getSuccessUrl())) {
				params = appendParam(params, "itemId", itemId + "");
				params = appendParam(params, "isDefault", isDefault ? "1" : "0");
				params = appendParam(params, "browser", browser);
				params = appendParam(params, "isKc", isKc ? "1" : "0");
				// isGk reports whether one fixed package is installed on the device.
				boolean existGmarketPackage = DeviceUtils.isPackageInstalled(owner.context, "com.ebay.kr.gmarket");
				// 패키지 유무를 확인하여 전달한다.
				params = appendParam(params, "isGk", existGmarketPackage ? "1" : "0");
			}
			else if (url.equals(AdUrls.getIsLockUrl())) {
				params = appendParam(params, "isLock", "0");
			}
		} catch (Exception ex) {
			Logger.logException(ex);
			// Any exception, such as a null url in the equals calls, discards even the base
			// fields, so an empty body is sent.
			params = "";
		}
		return params;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return executeRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);

		// Only the today-list response reaches the listener; comparing from the constant side
		// keeps a null url from throwing.
		try {
			// 결과값을 리스너로 전달한다.
			if (owner.listener != null && AdUrls.getTodayListUrl().equals(url)) {
				owner.listener.onResult(resultStr);
			}

		} catch (Exception ex) {
		}

		// 결과 로그
		try {
			// Logs run for every URL, including empty responses from skipped or failed requests.
			Logger.logVerbose("[[[[[[[[Result Url]]]]]]]]]:" + url);
			Logger.logVerbose("======>Response:" + resultStr);
			Logger.logVerbose(body);
		} catch (Exception ex2) {
		}
	}

}
