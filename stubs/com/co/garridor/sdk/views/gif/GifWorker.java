// Stand-in for the GarriDor ad SDK: the GIF frame worker.
package com.co.garridor.sdk.views.gif;

final class GifWorker {
	/** Frames are not decoded. */
	static void execute() {
	}
}
