/*
 * Downloads one image on an AsyncTask worker thread and keeps it only if it matches the expected
 * checksum. ImageLoader sets imageUrl and the checksum through the setters before execute.
 * downloadImage saves the body through ImageLoader.saveStream and then verifies the file in
 * ImageLoader's storage directory. A file that fails verification is deleted.
 */
package com.co.garridor.sdk.http;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.co.garridor.sdk.helper.DeviceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 이미지 다운로드를 위한 백그라운드 비동기 태스트
 */
final class ImageTask extends AsyncTask<Object, Object, Object> {

	// 오너
	private ImageLoader owner;

	// 커넥션
	private HttpURLConnection conn;

	// Bitmap 파일을 위한 변수
	private BufferedInputStream bis;

	// 이미지 주소
	private String imageUrl;

	// 파일 이름(체크섬)
	private String fileName;

	// Url
	private URL url;

	// 생성자
	ImageTask(ImageLoader owner) {
		this.owner = owner;
	}

	/**
	 * 이미지를 다운로드하여 저장하고 체크섬을 확인한다.
	 * 
	 * @return
	 */
	private Bitmap downloadImage() {
		Bitmap bitmap = null;
		try {
			// 파일이름을 추출한다.
			String fileName = ImageLoader.getFileName(imageUrl);

			// 주소가 유효값인 경우에만 진행
			if (imageUrl != null && !imageUrl.equals("")) {
				// 이미지 다운로드 시작
				try {
					url = new URL(imageUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					conn.setDoInput(true);
					conn.connect();

					// Other statuses save nothing, but the checksum check below still runs on
					// whatever file already has that name.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// 스트림 데이터 읽기
						int total = conn.getContentLength();
						// A response without a length (chunked) reads through the default buffer.
						bis = total > 0 ? new BufferedInputStream(conn.getInputStream(), total) : new BufferedInputStream(conn.getInputStream());

						// 여기서 루프를 돌면서 copy
						if (bis != null) {
							// 파일로 저장한다.
							ImageLoader.saveStream(bis, fileName);
							conn.disconnect();
							bis.close();
							bis = null;
						}
					}
				} catch (Exception ioe) {
				}

				// 저장된 파일의 체크섬을 확인한다.
				String fileFullName = ImageLoader.getStorageDir().getAbsolutePath() + File.separator + fileName;

				// this.fileName is the checksum from ImageLoader, not the local fileName derived
				// from the URL; a mismatch deletes the saved file so that a bad copy is not kept.
				if (!DeviceUtils.verifyChecksum(fileFullName, this.fileName)) {
					// 체크섬이 다르면 저장된 파일을 사용하지 않는다.
					new File(fileFullName).delete();
				}
			}
		} catch (Exception ex) {
		}

		// Always null; callers get no image object, only the file on disk.
		return bitmap;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadImage();
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
