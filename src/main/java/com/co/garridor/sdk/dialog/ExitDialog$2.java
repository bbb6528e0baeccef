package com.co.garridor.sdk.dialog;

import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.views.web.WebViewErrorListener;

/**
 * 전면 Dialog 구현
 *
 */
final class ExitDialog$2 implements WebViewErrorListener {
    private ExitDialog dialog;
    ExitDialog$2(ExitDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onError() {
        Logger.logError("webView onError");
        if (this.dialog.timer != null) {
            this.dialog.timer.cancel();
        }
        this.dialog.checkAndCallback(101);
        this.dialog.dismiss();
    }
}
