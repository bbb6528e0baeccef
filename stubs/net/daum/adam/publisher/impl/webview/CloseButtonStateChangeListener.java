// Stand-in for the Ad@m ad SDK: a listener type.
package net.daum.adam.publisher.impl.webview;

public interface CloseButtonStateChangeListener {
}
