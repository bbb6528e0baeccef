package com.co.garridor.sdk.dialog;

/**
 * 전면 Dialog 구현
 *
 */
final class ExitDialog$3$1 implements Runnable {
    private ExitDialog$3 task;
    ExitDialog$3$1(ExitDialog$3 task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.dialog.checkAndCallback(101);
        task.dialog.dismiss();
    }
}
