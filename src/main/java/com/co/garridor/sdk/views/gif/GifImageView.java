/*
 * An ImageView that also runs as a Runnable, where run() hands work to GifWorker.execute(). The
 * nested FrameRunnable and HookRunnable only call the static access$ helpers. Of those helpers,
 * access$000 returns null and the other four have empty bodies.
 */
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
		GifWorker.execute();
	}

	static final class FrameRunnable implements Runnable {

		private GifImageView view;

		@Override
		public final void run() {
			GifImageView.access$000();
		}
	}

	static final class HookRunnable implements Runnable {

		private GifImageView view;

		@Override
		public final void run() {
			// HookRunnable calls the five helpers in order from 000 to 400 and ignores the null
			// result of the first one.
			GifImageView.access$000();
			GifImageView.access$100();
			GifImageView.access$200();
			GifImageView.access$300();
			GifImageView.access$400();
		}
	}
}
