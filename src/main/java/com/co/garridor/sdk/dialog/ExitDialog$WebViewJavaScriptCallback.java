package com.co.garridor.sdk.dialog;

import android.webkit.JavascriptInterface;

import com.co.garridor.sdk.helper.Logger;

/**
 * 전면 Dialog 구현
 *
 */
public class ExitDialog$WebViewJavaScriptCallback {

    final ExitDialog dialog;
    public ExitDialog$WebViewJavaScriptCallback(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void cancel() {
        Logger.logError("WebViewJavaScriptCallbackUnder17 cancel");
        if (this.dialog.timer != null) {
            this.dialog.timer.cancel();
        }
        this.dialog.checkAndCallback(101);
        this.dialog.dismiss();
    }


    @JavascriptInterface
    public void show() {
        Logger.logError("WebViewJavaScriptCallbackUnder17 show");
        if (this.dialog.timer != null) {
            this.dialog.timer.cancel();
        }
        this.dialog.checkAndCallback(100);
    }

    @JavascriptInterface
    public void close() {
        this.dialog.returnCallback(3);
    }
}
