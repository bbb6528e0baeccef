package com.co.garridor.sdk.views.gif;

final class GifImageView$2 implements Runnable {

	private GifImageView view;

	@Override
	public final void run() {
		// Calls the five static hooks in a fixed order, access$000 first.
		GifImageView.access$000();
		GifImageView.access$100();
		GifImageView.access$200();
		GifImageView.access$300();
		GifImageView.access$400();
	}
}
