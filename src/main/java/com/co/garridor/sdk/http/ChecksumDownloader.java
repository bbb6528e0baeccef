/*
 * Holds the AdInfo list and the ChecksumListener that ChecksumDownloadTask reads, and starts that
 * task. It also supplies the static name and save helpers that the task calls for each item. The
 * listener must be set before the task finishes, because the task reads the field only in
 * onPostExecute.
 */
package com.co.garridor.sdk.http;

import android.graphics.Bitmap;
import android.os.Environment;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.model.AdInfo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 종합 이미지 다운로드
 */
public final class ChecksumDownloader {
	ArrayList<AdInfo> items;
	ChecksumListener listener;

	public ChecksumDownloader(ArrayList<AdInfo> items) {
		this.items = items;
	}

	/**
	 * 다운로드 시작
	 * @return
	 */
	public final Bitmap download() {
		// 비동기식 태스크 시작
		ChecksumDownloadTask task = new ChecksumDownloadTask(this);
		// Returns null at once; the downloads and any callback happen later, on the task's
		// threads.
		task.execute("");
		return null;
	}

	/**
	 * 파일이름 추출
	 * 
	 * @param remoteFile
	 * @return
	 */
	public static String getFileName(String remoteFile) {
		try {
			int lastSlash = remoteFile.lastIndexOf('/');
			if (lastSlash >= 0) {
				return remoteFile.substring(lastSlash + 1);
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * 파일로 저장하기
	 * 
	 * @param bis
	 * @param fileName
	 */
	public static void saveStream(BufferedInputStream bis, String fileName) {
		try {
			long startTime = System.currentTimeMillis();
			// 저장될 디렉토리 생성
			File storageDir = new File(Environment.getExternalStorageDirectory(), AdUrls.adImageNoMediaPath);
			if (!storageDir.exists()) {
				// The result of mkdirs is not checked; if the directory cannot be made, the
				// FileOutputStream below throws and the error is only logged.
				storageDir.mkdirs();
			}

			// 저장될 파일 생성
			File file = new File(storageDir, fileName);

			// 스트림을 읽어서 데이터 읽기
			DataInputStream dis = new DataInputStream(bis);
			OutputStream output = new FileOutputStream(file);
			final byte data[] = new byte[1024];
			int count;
			// Copies in 1024-byte chunks until read returns -1, so a 2500-byte body is written in
			// pieces of at most 1024, 1024 and 452 bytes. FileOutputStream replaces any existing
			// file with that name.
			while (true) {
				if ((count = dis.read(data)) != -1) {
					output.write(data, 0, count);
					continue;
				}
				output.close();
				break;
			}
			Logger.logVerbose("걸린시간:" + (System.currentTimeMillis() - startTime) + "ms");
		} catch (Exception ex) {
			Logger.logVerbose("error-" + ex.getMessage());
		}
	}

	public final void setListener(ChecksumListener listener) {
		this.listener = listener;
	}
}
