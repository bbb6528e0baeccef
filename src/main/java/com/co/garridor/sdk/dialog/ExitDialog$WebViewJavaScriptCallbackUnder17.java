package com.co.garridor.sdk.dialog;

import com.co.garridor.sdk.helper.Logger;

/**
 * 전면 Dialog 구현
 *
 */
public class ExitDialog$WebViewJavaScriptCallbackUnder17 {

    final ExitDialog dialog;
    public ExitDialog$WebViewJavaScriptCallbackUnder17(ExitDialog dialog) {
        this.dialog = dialog;
    }

    public void cancel() {
        Logger.logError("WebViewJavaScriptCallbackUnder17 cancel");
        if (this.dialog.timer != null) {
            this.dialog.timer.cancel();
        }
        this.dialog.checkAndCallback(101);
        this.dialog.dismiss();
    }

    public void show() {
        Logger.logError("WebViewJavaScriptCallbackUnder17 show");
        if (this.dialog.timer != null) {
            this.dialog.timer.cancel();
        }
        this.dialog.checkAndCallback(100);
    }

    public void close() {
        this.dialog.returnCallback(3);
    }
}
