// Stand-in for the GarriDor ad SDK: image loading.
package com.co.garridor.sdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.co.garridor.sdk.core.AdHelper;

import java.io.File;

/** Loads an ad image from the image directory, where downloads are stored. */
public class BitmapLoader {
	public static Bitmap loadBitmap(String url) {
		if (url == null) {
			return null;
		}
		return BitmapFactory.decodeFile(AdHelper.getImageDirectory() + File.separator + DeviceUtils.hashFileName(url));
	}
}
