/*
 * Runs on an AsyncTask worker thread to bring local copies of each AdInfo file in sync with its
 * expected checksum. ChecksumDownloader passes itself as owner, and doInBackground walks
 * owner.items, fetching again any file that is missing or fails verification. onPostExecute then
 * reports to owner.listener on the main thread. The connection, stream and failed flag are
 * instance fields that downloadFile writes and onPostExecute reads, so one task instance serves
 * exactly one run.
 */
package com.co.garridor.sdk.http;

import android.os.AsyncTask;

import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.model.AdInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 다운로드 수행
 */
final class ChecksumDownloadTask extends AsyncTask<Object, Object, Object> {

	// 오너
	private ChecksumDownloader owner;

	// 커넥션
	private HttpURLConnection conn;

	// Bitmap 파일을 위한 변수
	private BufferedInputStream bis;

	// Url
	private URL url;

	// 실패 여부
	private boolean failed;

	// 생성자
	ChecksumDownloadTask(ChecksumDownloader owner) {
		this.owner = owner;
	}

	/**
	 * 목록의 파일이 없거나 체크섬이 다르면 다시 다운로드하고, 모든 항목이 처리되면 1을 리턴한다.
	 * 
	 * @return
	 */
	private Integer downloadAll() {
		// 예외 없이 처리된 항목 수
		int successCount = 0;
		try {
			// 목록이 비어 있으면 리턴
			if (owner.items == null || (owner.items.size() == 0)) {
				return 0;
			}

			for (int i = 0; i < owner.items.size(); i++) {
				try {
					// 파일이름을 추출한다.
					String fileName = ChecksumDownloader.getFileName(owner.items.get(i).getUrl());
					String fileFullPath = AdHelper.getAdDir() + File.separator + fileName;
					// Both checks run for every item, so verifyChecksum is called even when the
					// file is absent; only the two flags decide whether downloadFile runs.
					boolean existFile = DeviceUtils.fileExists(fileName);
					boolean sameCheckSum = DeviceUtils.verifyChecksum(fileFullPath, owner.items.get(i).getChecksum());
					if (!existFile) {
						Logger.logVerbose(fileName + "의 파일이 없으므로 로딩");
						downloadFile(fileName, owner.items.get(i).getUrl());
					} else if (!sameCheckSum) {
						Logger.logVerbose(fileName + "의 checkSum이 달라서 다시로딩");
						downloadFile(fileName, owner.items.get(i).getUrl());
					}
					// downloadFile catches its own errors, so an item counts here even when its
					// download failed; only an exception from the name, path or checksum steps
					// above leaves it uncounted. Example: with 3 items and one throwing in
					// verifyChecksum the count is 2, so 0 is returned.
					successCount++;
				} catch (Exception ex) {
				}
			}
			if (successCount == owner.items.size()) {
				return 1;
			}
		} catch (Exception ex) {
			failed = true;
			return 0;
		}
		return 0;
	}

	/**
	 * 파일 다운로드
	 * 
	 * @param fileName
	 * @param downUrl
	 */
	private void downloadFile(String fileName, String downUrl) {
		// 이미지 다운로드 시작
		try {
			url = new URL(downUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoInput(true);
			conn.connect();

			// Any status other than 200 sets failed, which later suppresses the OK callback.
			// Content-Length becomes the buffer size, so a length of 2048 gives a 2048-byte
			// buffer; getContentLength returns -1 when the length is unknown.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 스트림 데이터 읽기
				int total = conn.getContentLength();
				// A response without a length (chunked) reads through the default buffer.
				bis = total > 0 ? new BufferedInputStream(conn.getInputStream(), total) : new BufferedInputStream(conn.getInputStream());
				// 여기서 루프를 돌면서 copy
				if (bis != null) {

					// 파일로 저장한다.
					ChecksumDownloader.saveStream(bis, fileName);

					// 연결을 해제한다.
					conn.disconnect();
					bis.close();
					bis = null;
				}
			} else {
				failed = true;
			}
		} catch (Exception ioe) {
			failed = true;
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadAll();
	}

	@Override
	protected void onPostExecute(Object result) {
		Integer resultInt = (Integer) result;
		super.onPostExecute(resultInt);
		// OK is sent only when no download set failed and downloadAll returned 1; with failed set
		// and a listener present, nothing is called.
		if (failed && owner.listener != null) {
			// 실패는 따로 알리지 않는다.
		} else {
			// 성공을 알려준다.
			if (resultInt == 1) {
				if (owner.listener != null) {
					owner.listener.onResult("OK");
				}
			}
		}
	}
}
