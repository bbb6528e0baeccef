/*
 * Shows a full-window exit prompt for an ad, either an image sized to the screen or a web page,
 * above a row of cancel and ok buttons. onCreate builds the layout for the current dialogType,
 * onAttachedToWindow loads and sizes the image and reports the impression, and
 * onDetachedFromWindow releases the web view or bitmap. Clicks on the buttons and the image go
 * through ClickListener, which reports an action code to the listener and opens or launches the ad
 * through AdHelper, depending on dialogType. For the web type, the page's script bridge, a
 * load-error listener and a two-second timer race to report 100 or 101, and checkAndCallback lets
 * only the first of these through. dialogType and adInfo must be set before the dialog is shown,
 * because onCreate and onAttachedToWindow read them.
 */
package com.co.garridor.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.garridor.sdk.api.GarriDor.GarriDorDialogListener;
import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.model.AdInfo;
import com.co.garridor.sdk.helper.BitmapLoader;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;
import com.co.garridor.sdk.manager.AdManager;
import com.co.garridor.sdk.views.web.ExitWebView;
import com.co.garridor.sdk.views.web.WebViewErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 전면 Dialog 구현
 *
 */
public final class ExitDialog extends Dialog {

    /**
     * Created only for the web type (dialogType 2); the error listener, the script bridge and
     * onDetachedFromWindow cancel it, and each checks for null first.
     */
    Timer timer;
    /**
     * Chooses both the layout (2 is the web page, every other value is the image) and the click
     * handling in ClickListener (1 and 2 share one path, 3 and 4 have their own).
     */
    int dialogType;
    private TextView titleView = null;
    AdInfo adInfo;
    private int themeId = 0;
    private Context context;
    private LinearLayout rootLayout;
    private ImageView imageView;
    /**
     * Passed to AdHelper.endDialog from both dismiss and onStop.
     */
    private int exitType = 0;
    private RelativeLayout webContainer;
    private ExitWebView webView;
    /**
     * Latch for checkAndCallback: once set, it stays true for the life of this dialog, so only one
     * action reaches the listener through that path.
     */
    private boolean ignore = false;
    /**
     * Applied to the image view in onCreate; it stays 0 unless set elsewhere.
     */
    private int imageViewId;
    /**
     * Held so onDetachedFromWindow can recycle it; it is loaded only for non-web types.
     */
    private Bitmap bitmap;

    protected ExitDialog(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * A single instance is shared by both buttons and the ad image, which it tells apart by their
     * view tags.
     */
    private View.OnClickListener clickListener = new ClickListener(this);

    /**
     * Returns true with a chance of percentage out of 100: a list of 100 flags holds `percentage`
     * ones, it is shuffled, and only the first entry is checked. For example, 30 gives 30 ones, so
     * the first entry is 1 about 30% of the time. A value of 0 or less never succeeds, and 100 or
     * more always does.
     */
    static boolean rollSuccess(int percentage) {
        ArrayList<Integer> list = new ArrayList<Integer>();

        for (int i = 0; i < 100; i++) {
            if (i < percentage)
                list.add(1);
            else
                list.add(0);
        }
        // A fresh seed from the nanosecond clock gives each call its own shuffle.
        long seed = System.nanoTime();
        Collections.shuffle(list, new Random(seed));
        if (list.get(0) == 1) {
            Logger.logVerbose("당첨 - 성공확률 " + percentage + "%");
            return true;
        } else {
            Logger.logVerbose("꽝 - 성공확률: " + percentage + "%");
            return false;
        }
    }

    /**
     * Builds one of the two equal-width buttons: weight 1 with MATCH_PARENT width makes two
     * buttons in a horizontal row split it evenly.
     */
    private Button createButton(String text) {
        LinearLayout.LayoutParams subParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        Button button = new Button(context);
        button.setText(text);
        button.setLayoutParams(subParam);
        try {
            button.setTextColor(Color.BLACK);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // From API 21 the button gets blue text on a transparent background. Below that it gets
        // black text on white, and the background setter is chosen by API level, because
        // setBackground only exists from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                button.setTextColor(Color.parseColor("#2962FF"));
            } catch (Exception e) {

            }
            button.setBackground(createStateDrawable(Color.TRANSPARENT));
        } else {
            button.setTextColor(Color.BLACK);
            StateListDrawable drawable = createStateDrawable(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(drawable);
            } else {
                button.setBackgroundDrawable(drawable);
            }
        }

        return button;

    }

    /**
     * Pressed shows a fixed grey, and every other state shows normalColor.
     */
    private static StateListDrawable createStateDrawable(int normalColor) {
        ColorDrawable normal = new ColorDrawable(normalColor);
        ColorDrawable pressed = new ColorDrawable(0xff888888);

        StateListDrawable stateList = new StateListDrawable();

        // The pressed entry is added first because a StateListDrawable uses the first entry whose
        // states match.
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateList.addState(new int[]{-android.R.attr.state_pressed}, normal);
        return stateList;
    }

    // Delivers only the first result; later calls are ignored
    synchronized void checkAndCallback(int action) {
        Logger.logError("checkAndCallback");
        Logger.logError("isIgnore = " + ignore);

        if (!ignore) {
            ignore = true;
            returnCallback(action);
        }
    }

    /**
     * Unlike checkAndCallback, this passes every call through, so repeated clicks or a close from
     * the page can each reach the listener. With no listener set it does nothing.
     */
    final void returnCallback(int action) {
        Logger.logError("returnCallBack");
        if (listener != null) {
            listener.onDialogAction(action);
        }
    }

    private GarriDorDialogListener listener;

    /**
     * Routing: an ad with an empty link always goes to the market by package name. An ad with a
     * link opens it only if its package is already installed; otherwise it goes straight to the
     * market.
     */
    protected final void openAd(AdInfo inAd) {
        if (TextUtils.isEmpty(inAd.getLink())) {
            AdHelper.openMarket(context, inAd.getPackageName());
        } else {
            if (DeviceUtils.isInstalled(context, inAd.getPackageName())) {
                AdHelper.openLink(context, inAd.getLink());
            } else {
                AdHelper.openMarketDirect(context, inAd);
            }
        }

        // Only for dialogType 4, the ad is recorded as clicked. Every type-5 entry in the cached
        // ad list with the same id and package is marked used, and then the ad is saved with the
        // current time in milliseconds as its click time. Any failure here is logged and the click
        // itself still goes ahead.
        if (dialogType == 4) {
            try {
                ArrayList<AdInfo> adList = AdManager.getInstance()
                        .getAdInfo().getAdList();
                if (adList != null) {
                    for (int i = 0; i < adList.size(); i++) {

                        if (adList.get(i).getType() == 5) {
                            if (adList.get(i).getId() == inAd.getId()
                                    && adList.get(i).getPackageName().equals(inAd.getPackageName())) {
                                adList.get(i).markUsed();
                            }
                        }
                    }
                }
                inAd.setClickTime(System.currentTimeMillis() + "");
                AdHelper.saveAd(context, inAd);
            } catch (Exception ex) {
                Logger.logException(ex);
            }

        }
    }

    /**
     * Reports the click and then opens the ad according to its type: 1 goes straight to the
     * market, 2 goes to the market through the server, 3 creates a shortcut from the link, and 4
     * opens it in another store. Any other type opens nothing, but it is still marked as opened.
     */
    protected final void launchAd(AdInfo inAd) {
        try {
            AdHelper.reportClick(context, inAd, "");
        } catch (Exception e) {
            Logger.logException(e);
            // A failed click report closes the dialog, but the method still goes on to open the
            // ad.
            dismiss();
        }
        try {

            if (inAd != null) {
                int type = inAd.getType();
                if (type == 1) {
                    AdHelper.openMarketDirect(context, inAd);
                    Logger.logVerbose("마켓 직접이동");
                } else if (type == 2) {
                    AdHelper.openMarketViaServer(context, inAd);
                    Logger.logVerbose("마켓 서버 경유");
                } else if (type == 3) {
                    Logger.logVerbose("아이콘 생성 호출");
                    AdHelper.createShortcut(context, inAd.getLink());
                } else if (type == 4) {
                    AdHelper.openTStore(context, inAd);
                    Logger.logVerbose("티스토어 이동");
                }
            }
            AdHelper.markOpened(context, inAd);
        } catch (Exception e) {
            Logger.logException(e);
            dismiss();
        }

    }

    @Override
    public final void dismiss() {
        super.dismiss();
        Logger.logVerbose("dismiss");
        AdHelper.endDialog(context, exitType);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            Logger.logVerbose("attachWindow start");


            // The web type loads its own content in onCreate, so only the image types load and
            // size a bitmap here. This relies on onCreate having already created imageView.
            if (dialogType != 2) {

                int orientation = context.getResources().getConfiguration().orientation;


                // Both orientations load the same URL. For any other orientation the field keeps
                // its earlier value, which is null on first attach, so the dialog closes.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    bitmap = BitmapLoader.loadBitmap(adInfo.getImageUrl());
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bitmap = BitmapLoader.loadBitmap(adInfo.getImageUrl());
                }


                // Without a bitmap there is nothing to show, so the dialog closes before the
                // impression is reported.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    dismiss();
                    return;
                }
                try {
                    int screenSize = AdHelper.getScreenSize(context);
                    // Screen-size codes 1 and 9 fit the image to the screen width and take the
                    // height from the bitmap's aspect ratio. For example, on a 1080-pixel-wide
                    // screen where dpToPx(20) gives 60, the target width is 1020. A 500x800 bitmap
                    // then gives a ratio of 2.04 and a height of 1632.
                    if (screenSize == 1
                            || screenSize == 9) {
                        int padding = AdHelper.dpToPx(context, 20);
                        Point size = new Point();
                        WindowManager windowManager = (WindowManager) context
                                .getSystemService(Context.WINDOW_SERVICE);
                        int width = 0;
                        int height = 0;
                        // Display.getSize exists from API 13. Older devices fall back to the
                        // deprecated getWidth and getHeight.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            windowManager.getDefaultDisplay().getSize(size);
                            width = size.x;
                            height = size.y;
                        } else {
                            Display d = windowManager.getDefaultDisplay();
                            width = d.getWidth();
                            height = d.getHeight();
                        }

                        int setWidth = width - padding;
                        float ratio = ((float) setWidth / (float) bitmap
                                .getWidth());
                        float setHeight = (float) bitmap.getHeight() * ratio;

                        // Both the image and its container get the new height, because the
                        // container was created with WRAP_CONTENT height and weight 1.
                        imageView.getLayoutParams().height = (int) setHeight;
                        RelativeLayout parent = (RelativeLayout) imageView
                                .getParent();
                        parent.getLayoutParams().height = (int) setHeight;

                    } else if (screenSize == 0
                            || screenSize == 8) {

                        // Codes 0 and 8 fit the image to the height left after a 50dp button row
                        // and the status bar, and take the width from the aspect ratio. For
                        // example, with a 1920-pixel screen, a 150-pixel button row and a 72-pixel
                        // status bar, 1698 remains. An 800x600 bitmap then gives a ratio of 2.83
                        // and a width of about 2264.
                        int btnHeight = AdHelper.dpToPx(context, 50);
                        Point size = new Point();
                        WindowManager windowManager = (WindowManager) context
                                .getSystemService(Context.WINDOW_SERVICE);
                        int width = 0;
                        int height = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                            windowManager.getDefaultDisplay().getSize(size);
                            width = size.x;
                            height = size.y;
                        } else {
                            Display d = windowManager.getDefaultDisplay();
                            width = d.getWidth();
                            height = d.getHeight();
                        }

                        int setHeight = height - btnHeight
                                - AdHelper.getStatusBarHeight(context);
                        float ratio = ((float) setHeight / (float) bitmap
                                .getHeight());
                        float setWidth = (float) bitmap.getWidth() * ratio;

                        imageView.getLayoutParams().width = (int) setWidth;
                        RelativeLayout parent = (RelativeLayout) imageView
                                .getParent();
                        parent.getLayoutParams().width = (int) setWidth;

                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // The tag is how ClickListener recognises a click on the ad image as opposed to
                // the buttons.
                imageView.setTag("background");
                imageView.setOnClickListener(clickListener);

                // Reported only after the bitmap is in place, so a failed load never counts as a
                // show.
                AdHelper.reportShow(context, adInfo, "");

            }
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logVerbose("onAttachedToWindow error " + this.getClass().getSimpleName());
            dismiss();
        }

    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The platform dialog title view is restyled where it exists. Codes 0 and 8 request no
        // title in onCreate, so it may be null.
        titleView = (TextView) findViewById(android.R.id.title);

        try {
            if (titleView != null) {
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        try {

            if (titleView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // -1 is 0xFFFFFFFF, which is opaque white; it is replaced by black only for
                    // the light Material dialog theme.
                    int color = -1;
                    if (themeId == android.R.style.Theme_Material_Light_Dialog) {
                        color = Color.BLACK;
                    }
                    titleView.setTextColor(color);
                    int padding = AdHelper.dpToPx(context, 20);
                    titleView.setPadding(padding, padding, padding, padding);
                } else {
                    titleView.setTextColor(Color.parseColor("#33b5e5"));
                }
            }
        } catch (Exception e) {
            // Fallback colour if the styling above throws.
            titleView.setTextColor(Color.BLUE);
        }

        try {
            // The old platform dialog theme gets a white window background. themeId starts at 0,
            // so this depends on it being set elsewhere.
            if (themeId == android.R.style.Theme_Dialog) {
                getWindow().setBackgroundDrawableResource(android.R.color.white);
            }

        } catch (Exception e) {

        }

    }

    @Override
    protected final void onStop() {
        super.onStop();
        Logger.logVerbose("onStop");
        AdHelper.endDialog(context, exitType);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, so this check comes first
        // in onCreate.
        int screenSize = AdHelper.getScreenSize(context);

        if (screenSize == 0
                || screenSize == 8) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        Logger.logVerbose("Dialog onCreate ");

        // The web layout is the page in a weighted container over the button row. Only this branch
        // creates webView and timer, which onDetachedFromWindow later releases.
        if (dialogType == 2) {

            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(layoutParam);

            webContainer = new RelativeLayout(context);
            LinearLayout.LayoutParams subParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            webContainer.setLayoutParams(subParam);
            // The cast requires the dialog's context to be an Activity.
            webView = new ExitWebView((Activity) context, new WebErrorListener(this));

            // Below API 17 every public method of a bridge object is open to page script, so the
            // bridge is only added from API 17 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Page script reaches this object under the name "GarriDor", and its show, cancel
                // and close methods drive the callbacks.
                webView.addJavascriptInterface(new WebViewJavaScriptCallback(this), "GarriDor");
            }


            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webContainer.addView(webView, imageParam);


            // 버튼 생성하기
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams btnlayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btnlayoutParam.setMargins(0, 0, 0, 0);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            String okText = "종료";
            String cancelText = "취소";

            Button okButton = createButton(okText);
            Button cancelButton = createButton(cancelText);
            okButton.setTag("okbtn");
            okButton.setOnClickListener(clickListener);
            cancelButton.setTag("cancelbtn");
            cancelButton.setOnClickListener(clickListener);


            // Cancel is added first, so it sits on the left and ok on the right.
            linearLayout.addView(cancelButton);
            linearLayout.addView(okButton);

            linearLayout.setLayoutParams(btnlayoutParam);

            layout.addView(webContainer);
            layout.addView(linearLayout);
            this.rootLayout = layout;


            this.setContentView(rootLayout);

            // On API 14 and 15 only, the whole layout is drawn in software.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // The page must call show or cancel through the bridge before the timeout scheduled
            // below fires.
            webView.loadUrl(adInfo.getWebUrl());
            timer = new Timer();
            // Reports an error and closes if the page has not reported within 2 seconds
            TimeoutTask task = new TimeoutTask(this);
            timer.schedule(task, 2000);
        } else {

            // The image layout has the same shape as the web one, with an ImageView filling the
            // weighted container. The bitmap and the click listener are added later, in
            // onAttachedToWindow.
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(layoutParam);

            RelativeLayout container = new RelativeLayout(context);
            LinearLayout.LayoutParams subParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            RelativeLayout.LayoutParams imageParam;

            container.setLayoutParams(subParam);
            imageView = new ImageView(context);
            imageView.setId(imageViewId);
            // FIT_XY stretches the bitmap to the view's bounds. onAttachedToWindow sizes those
            // bounds to keep the bitmap's aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);



            container.addView(imageView, imageParam);


            // 버튼 생성하기
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams btnlayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btnlayoutParam.setMargins(0, 0, 0, 0);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            String okText = "종료";
            String cancelText = "취소";


            Button okButton = createButton(okText);
            Button cancelButton = createButton(cancelText);
            okButton.setTag("okbtn");
            okButton.setOnClickListener(clickListener);
            cancelButton.setTag("cancelbtn");
            cancelButton.setOnClickListener(clickListener);


            linearLayout.addView(cancelButton);
            linearLayout.addView(okButton);

            linearLayout.setLayoutParams(btnlayoutParam);

            layout.addView(container);
            layout.addView(linearLayout);
            this.rootLayout = layout;
            this.setContentView(rootLayout);
            try {
                // This reads back the view just added from the layout tree, as the first child of
                // the first child. If that fails, the dialog closes.
                RelativeLayout imageContainer = (RelativeLayout) rootLayout
                        .getChildAt(0);
                imageView = (ImageView) imageContainer.getChildAt(0);
            } catch (Exception e) {
                Logger.logVerbose("GoMarketDialog onCreate Error");
                try {
                    Logger.logException(e);
                } catch (Exception ex) {

                }
                dismiss();
            }


        }


    }

    @Override
    public final void onDetachedFromWindow() {
        // The web view is removed from its parent before destroy. Errors are swallowed so that
        // super.onDetachedFromWindow always runs.
        try {
            if (dialogType == 2) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                // The drawable is cleared before the bitmap is recycled, so the view no longer
                // refers to it.
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        } catch (Exception e) {

        }
        super.onDetachedFromWindow();
    }

    /**
     * Turns a click into listener actions and ad navigation by dialogType and the clicked view's
     * tag ("background", "okbtn" or "cancelbtn").
     */
    static final class ClickListener implements View.OnClickListener {
        private ExitDialog dialog;

        ClickListener(ExitDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            try {

                // Types 3 and 4 are handled inside this branch. Types 1 and 2 fall to the else
                // branch, which uses launchAd instead of openAd.
                if (dialog.dialogType != 1
                        && dialog.dialogType != 2) {
                    // For type 3, every click opens the ad and closes the dialog. The tag only
                    // chooses the action code: 2 for ok and 3 for the image or cancel.
                    if (dialog.dialogType == 3) {
                        if (v.getTag() != null
                                && v.getTag().toString().equals("background")) {
                            dialog.returnCallback(3);
                        } else if (v.getTag() != null
                                && v.getTag().toString().equals("okbtn")) {
                            dialog.returnCallback(2);
                        } else if (v.getTag() != null
                                && v.getTag().toString().equals("cancelbtn")) {
                            dialog.returnCallback(3);
                        }
                        dialog.openAd(dialog.adInfo);
                        dialog.dismiss();
                    } else if (dialog.dialogType == 4) {
                        if (v.getTag() != null
                                && v.getTag().toString().equals("background")) {
                            dialog.returnCallback(3);
                            dialog.openAd(dialog.adInfo);
                        } else if (v.getTag() != null
                                && v.getTag().toString().equals("okbtn")) {
                            if (ExitDialog.rollSuccess(dialog.adInfo.getSuccessRate())) {
                                dialog.openAd(dialog.adInfo);
                                dialog.returnCallback(3);
                                // A successful roll on ok returns here and skips the dismiss
                                // below, so the dialog stays open.
                                return;
                            }
                            dialog.returnCallback(2);
                        } else if (v.getTag() != null
                                && v.getTag().toString().equals("cancelbtn")) {
                            if (ExitDialog.rollSuccess(dialog.adInfo.getSuccessRate())) {
                                dialog.openAd(dialog.adInfo);
                                dialog.returnCallback(3);
                            }
                        }
                        dialog.dismiss();
                    }
                } else {
                    // For types 1 and 2, an image click reports 3 and launches the ad without
                    // closing. Ok reports 2 and closes. Cancel closes without any callback.
                    if (v.getTag() != null
                            && v.getTag().toString().equals("background")) {
                        dialog.returnCallback(3);
                        dialog.launchAd(dialog.adInfo);
                    } else if (v.getTag() != null
                            && v.getTag().toString().equals("okbtn")) {
                        dialog.returnCallback(2);
                        dialog.dismiss();
                    } else if (v.getTag() != null
                            && v.getTag().toString().equals("cancelbtn")) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    /**
     * When the web page fails to load, this stops the timeout, reports 101 if nothing has been
     * reported yet, and closes the dialog.
     */
    static final class WebErrorListener implements WebViewErrorListener {
        private ExitDialog dialog;
        WebErrorListener(ExitDialog dialog) {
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

    /**
     * Runs on the Timer's own background thread, so it posts the close to the main looper instead
     * of touching the dialog directly.
     */
    static final class TimeoutTask extends TimerTask {
        ExitDialog dialog;
        TimeoutTask(ExitDialog dialog) {
            super();
            this.dialog = dialog;
        }
        @Override
        public final void run() {
            Logger.logError("timer runnig");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new CloseRunnable(this));
        }
    }

    /**
     * Runs on the main thread and reports 101, unless show, cancel or an error has already been
     * delivered, and then closes the dialog.
     */
    static final class CloseRunnable implements Runnable {
        private TimeoutTask task;
        CloseRunnable(TimeoutTask task) {
            this.task = task;
        }
        @Override
        public final void run() {
            task.dialog.checkAndCallback(101);
            task.dialog.dismiss();
        }
    }

    /**
     * Methods that page script calls through the bridge. They run off the main thread, which is
     * why checkAndCallback is synchronized.
     */
    public static class WebViewJavaScriptCallback {

        final ExitDialog dialog;
        public WebViewJavaScriptCallback(ExitDialog dialog) {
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

    public static class WebViewJavaScriptCallbackUnder17 {

        final ExitDialog dialog;
        public WebViewJavaScriptCallbackUnder17(ExitDialog dialog) {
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
}
