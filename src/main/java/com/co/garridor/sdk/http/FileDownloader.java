/*
 * Owns the AdImage list and DownloadListener that FileDownloadTask reads, and starts that task. It
 * provides the URL-to-name and stream-to-file helpers used for each item. Files are written under
 * AdUrls.adImageNoMediaPath in external storage, named after the last segment of their URL.
 */
package com.co.garridor.sdk.http;

import android.graphics.Bitmap;
import android.os.Environment;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.model.AdImage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class FileDownloader {
	ArrayList<AdImage> items;
	DownloadListener listener;

	public FileDownloader(ArrayList<AdImage> items) {
		this.items = items;
	}

	/**
	 * 비동기 태스크를 통해 이미지를 다운로드 받는다. 파일이름을 추출하여 일치하는 파일이 있는 경우에는 방문을 하지 않고, 다운로드도 하지 않고 캐쉬된 파일을 사용한다. 없을 경우는 다운로드 받는다.
	 * 
	 * @return
	 */
	public final Bitmap downloadAll() {
		// 비동기식 태스크 시작
		FileDownloadTask task = new FileDownloadTask(this);
		// Returns null immediately; results arrive only through the listener once the task
		// completes.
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
				// If the directory cannot be created, opening the file below throws and the
				// failure is only logged.
				storageDir.mkdirs();
			}

			// 저장될 파일 생성
			File file = new File(storageDir, fileName);

			// 스트림을 읽어서 데이터 읽기
			DataInputStream dis = new DataInputStream(bis);
			OutputStream output = new FileOutputStream(file);
			final byte data[] = new byte[1024];
			int count;
			// Reads up to 1024 bytes at a time and writes exactly the count returned, so a short
			// final read is never padded.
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

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}
}
