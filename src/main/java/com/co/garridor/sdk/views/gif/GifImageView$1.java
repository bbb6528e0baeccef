package com.co.garridor.sdk.views.gif;

final class GifImageView$1 implements Runnable {

	private GifImageView view;

	@Override
	public final void run() {
		// The returned bitmap is discarded; this call is the runnable's only effect.
		GifImageView.access$000();
	}
}
