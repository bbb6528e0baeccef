package com.co.garridor.sdk.dialog;

import android.os.Handler;
import android.os.Looper;

import com.co.garridor.sdk.helper.Logger;

import java.util.TimerTask;

/**
 * 전면 Dialog 구현
 *
 */
final class ExitDialog$3 extends TimerTask {
    ExitDialog dialog;
    ExitDialog$3(ExitDialog dialog) {
        super();
        this.dialog = dialog;
    }
    @Override
    public final void run() {
        Logger.logError("timer runnig");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ExitDialog$3$1(this));
    }
}
