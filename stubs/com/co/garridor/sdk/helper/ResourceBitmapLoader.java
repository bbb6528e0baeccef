// Stand-in for the GarriDor ad SDK: bundled images.
package com.co.garridor.sdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Loads the SDK's own images from the class path; the stand-in ships none. */
public class ResourceBitmapLoader {
	public static Bitmap loadBitmap(String name) {
		InputStream in = ResourceBitmapLoader.class.getResourceAsStream("/" + name);
		return in == null ? null : BitmapFactory.decodeStream(in);
	}

	public static Bitmap loadBitmap(int id) {
		return loadBitmap("icon_" + id + ".png");
	}
}
