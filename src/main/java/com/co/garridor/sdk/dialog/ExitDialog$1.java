package com.co.garridor.sdk.dialog;

import android.view.View;

import com.co.garridor.sdk.helper.Logger;

/**
 * 전면 Dialog 구현
 *
 */
final class ExitDialog$1 implements View.OnClickListener {
    private ExitDialog dialog;

    ExitDialog$1(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        try {

            if (dialog.dialogType != 1
                    && dialog.dialogType != 2) {
                if (dialog.dialogType == 3) {
                    if (arg0.getTag() != null
                            && arg0.getTag().toString().equals("background")) {
                        dialog.returnCallback(3);
                    } else if (arg0.getTag() != null
                            && arg0.getTag().toString().equals("okbtn")) {
                        dialog.returnCallback(2);
                    } else if (arg0.getTag() != null
                            && arg0.getTag().toString().equals("cancelbtn")) {
                        dialog.returnCallback(3);
                    }
                    dialog.openAd(dialog.adInfo);
                    dialog.dismiss();
                } else if (dialog.dialogType == 4) {
                    if (arg0.getTag() != null
                            && arg0.getTag().toString().equals("background")) {
                        dialog.returnCallback(3);
                        dialog.openAd(dialog.adInfo);
                    } else if (arg0.getTag() != null
                            && arg0.getTag().toString().equals("okbtn")) {
                        if (ExitDialog.rollSuccess(dialog.adInfo.getSuccessRate())) {
                            dialog.openAd(dialog.adInfo);
                            dialog.returnCallback(3);
                            return;
                        }
                        dialog.returnCallback(2);
                    } else if (arg0.getTag() != null
                            && arg0.getTag().toString().equals("cancelbtn")) {
                        if (ExitDialog.rollSuccess(dialog.adInfo.getSuccessRate())) {
                            dialog.openAd(dialog.adInfo);
                            dialog.returnCallback(3);
                        }
                    }
                    dialog.dismiss();
                }
            } else {
                if (arg0.getTag() != null
                        && arg0.getTag().toString().equals("background")) {
                    dialog.returnCallback(3);
                    dialog.launchAd(dialog.adInfo);
                } else if (arg0.getTag() != null
                        && arg0.getTag().toString().equals("okbtn")) {
                    dialog.returnCallback(2);
                    dialog.dismiss();
                } else if (arg0.getTag() != null
                        && arg0.getTag().toString().equals("cancelbtn")) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }
}
