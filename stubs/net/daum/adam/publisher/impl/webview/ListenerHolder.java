// Stand-in for the Ad@m ad SDK: the ad view listeners.
package net.daum.adam.publisher.impl.webview;

class ListenerHolder {
	CloseButtonStateChangeListener closeButtonStateChangeListener;
	CloseListener closeListener;
	ErrorListener errorListener;
	ExpandListener expandListener;
	FailureListener failureListener;
	OpenListener openListener;
	ReadyListener readyListener;
	ResizeListener resizeListener;
}
