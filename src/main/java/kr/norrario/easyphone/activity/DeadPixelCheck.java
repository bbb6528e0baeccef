package kr.norrario.easyphone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import kr.norrario.easyphone.R;

/**
 * 전체 화면을 빨강 파랑 녹색 등으로 바꿔가면서 죽은 픽셀이 없는지 체크한다.
 */
public class DeadPixelCheck extends Activity {
    /**
     * Tapping steps through these colours, starting at index 0 (white).
     */
    static final int[] BACKGROUND_COLORS = { 0xffffffff, // White
            0xffff0000, // Red
            0xff00ff00, // Green
            0xff0000ff, // Blue
            0xff000000, // Black
            0xffbdbdbd, };// Grey

    FrameLayout mainLayout;

    int colorIndex = 0;

    /**
     * 전체화면 설정 전 /후의 화면 밝기 및 플래그 값들.
     */
    private float savedBrightness;
    private int savedFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dead_pixel_check);
        mainLayout = (FrameLayout) findViewById(R.id.layout_main);
        mainLayout.setOnClickListener(new ColorCycleClickListener(this));
        mainLayout.setBackgroundColor(BACKGROUND_COLORS[colorIndex]);
    }

    /**
     * Restores the brightness and flags saved in onResume, so leaving the screen undoes full
     * screen and maximum brightness.
     */
    @Override
    protected void onPause() {
        // 풀스크린 끝냄.
        Window mainWindow = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = this.savedBrightness;
        params.flags = this.savedFlags;
        mainWindow.setAttributes(params);
        super.onPause();
    }

    // 안드로이드 풀 스크린
    @Override
    protected void onResume() {
        super.onResume();

        // 풀스크린으로.. 비활성화 타이틀.
        Window mainWindow = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // 전체화면 설정 전 사용자가 설정해놓은 화면 밝기 및 플래그를 저장한다.
        this.savedBrightness = params.screenBrightness;
        params.screenBrightness = 1.0f; // 최대 밝기로 설정.

        this.savedFlags = params.flags;
        // The flag is added with OR, so other existing window flags are kept.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        mainWindow.setAttributes(params);

    }

    private boolean dialogShown = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back when the dialog is dismissed. The flag keeps the dialog to one showing
        // per activity instance.
        if (hasFocus && dialogShown == false) {
            // 경고창을 화면 보이기 이후에 한 번만 보여준다.
            dialogShown = true;
            AlertDialog.Builder ab = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    android.R.style.Theme_Holo_Dialog));
            ab.setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getResources().getString(R.string.label_info))
                    .setMessage(
                            getResources()
                                    .getString(R.string.message_dead_pixel_chekck_info))
                    .setPositiveButton(getResources().getString(R.string.label_confirm), null)
                    .show();
        }
    }
}
