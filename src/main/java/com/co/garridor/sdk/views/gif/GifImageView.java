package com.co.garridor.sdk.views.gif;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class GifImageView extends ImageView implements Runnable {

	static Bitmap access$000() {
		return null;
	}

	static void access$100() {}

	static void access$200() {}

	static void access$300() {}

	static void access$400() {}
	
	protected GifImageView() {
		super(null);
	}

	@Override
	public void run() {
		// run() does nothing itself beyond handing off to GifWorker.execute().
		GifWorker.execute();
	}

}
