/*
 * Start screen that shows registered shortcut numbers as a grid of cells, two per row, inside a
 * horizontally scrolling layout with left and right menu panels. Every menu button shares one
 * MainClickListener. The call, message and long-press handlers are likewise shared instances built
 * with a reference to this activity. The package-private open methods start the screens, apps and
 * dialogs the menus lead to. The grid is built once, on the first window focus gain, with cell
 * height derived from the display width; onCreate only binds views and shows a random banner
 * through the AdBannerActivity base.
 */
package kr.norrario.easyphone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.model.SentenceItem;
import kr.norrario.easyphone.util.AppUtils;
import kr.norrario.easyphone.util.HorizontalScrollLayout;

/**
 * 시작 화면으로써 Layout 를 담는 Activity 이다.
 */
public class Main extends AdBannerActivity {
    /**
     * 가로 스크롤이 가능한 영역
     */
    HorizontalScrollLayout scrollLayout = null;

    /**
     * Both layout params stay null until the first focus gain, and populateCells adds views with
     * them, so the grid must not be built earlier.
     */
    private LinearLayout.LayoutParams halfHeightParams = null;
    private LinearLayout.LayoutParams marginParams = null;
    /**
     * Set after the first grid build so that later focus gains skip it.
     */
    boolean layoutReady = false;

    /**
     * One listener instance serves every cell; the phone number travels as the tag on both the
     * call and message buttons, so the tap handler can read it from the clicked view.
     */
    private void bindPhoneCell(RelativeLayout cellLayout, ContactEntry item) {
        ((TextView) cellLayout.findViewById(R.id.tv_cell_item)).setText(item.getName());
        ((TextView) cellLayout.findViewById(R.id.tv_phone_number)).setText(item.getNumber());
        ((ImageButton) cellLayout.findViewById(R.id.ib_phonecall)).setTag(item.getNumber());
        ((ImageButton) cellLayout.findViewById(R.id.ib_phonecall))
                .setOnClickListener(callClickListener);
        ((ImageButton) cellLayout.findViewById(R.id.ib_phonemessage)).setTag(item.getNumber());
        ((ImageButton) cellLayout.findViewById(R.id.ib_phonemessage))
                .setOnClickListener(messageClickListener);
        ((ImageButton) cellLayout.findViewById(R.id.ib_phonemessage))
                .setOnLongClickListener(longClickListener);
    }

    private View.OnClickListener callClickListener = new CallPhoneListener(this);
    private View.OnClickListener messageClickListener = new SendSmsListener(this);

    private View.OnLongClickListener longClickListener = new SentenceLongClickListener(this);

    /**
     * 메뉴 실행 시 호출되는 핸들러
     */
    private View.OnClickListener menuClickListener = new MainClickListener(this);

    /**
     * 미리 프로그램화 되어 있는 웹을 오픈한다.
     */
    void openWeb(String url) {
        // The URL is passed under the extra key REQ_URL, so the Web activity must read the same
        // key.
        Intent intent = new Intent(this, Web.class);
        intent.putExtra("REQ_URL", url);
        startActivity(intent);
    }

    /**
     * 좌측 메뉴를 열거나 닫는다.
     */
    void toggleLeftMenu(boolean show) {
        // Passing false returns to the content panel from either side, so both toggles close the
        // same way.
        if (show) {
            scrollLayout.showLeftPanel();
        } else {
            scrollLayout.showContent();
        }
    }

    /**
     * 우측 메뉴를 열거나 닫는다.
     */
    final void toggleRightMenu(boolean show) {
        if (show) {
            scrollLayout.showRightPanel();
        } else {
            scrollLayout.showContent();
        }
    }

    /**
     * Tries three hard-coded calculator components in order. startActivity throws
     * ActivityNotFoundException when a component is missing, and the catch moves on to the next
     * one. If none is installed, nothing happens and no message is shown.
     */
    final void openCalculator() {
        // 삼성 계산기
        try {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.popupcalculator",
                    "com.sec.android.app.popupcalculator.Calculator");
            startActivity(intent);
            // Returning after a successful start keeps later candidates from opening a second
            // calculator.
            return;
        } catch (Exception e) {
        }

        // 기본 계산기
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.calculator2", "com.android.calculator2.Calculator");
            startActivity(intent);
            return;
        } catch (Exception e) {
        }
        // 팬택 계산기
        try {
            Intent intent = new Intent();
            intent.setClassName("com.pantech.app.skyengcalculator",
                    "com.pantech.app.skyengcalculator.SkyEngCalculator");
            startActivity(intent);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * 가격비교 화면으로 가기.
     */

    final void openComparePrices() {
        startActivity(new Intent(this, ComparePricesByCapacity.class));
    }

    final void openDeadPixelCheck() {
        startActivity(new Intent(this, DeadPixelCheck.class));
    }

    /**
     * 실제 전화 다이얼 열기.
     */
    final void openDialer() {
        // ACTION_VIEW with a bare tel: URI opens the dialer with no number filled in.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:")));
    }

    /**
     * 연락처 가져오기.
     */
    final void openContactPicker() {
        // DONUT (API 4) and below use ACTION_GET_CONTENT with the old phones item type; later
        // versions use ACTION_PICK on the Contacts URI. Both use request code 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.DONUT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("vnd.android.cursor.item/phones");
            startActivityForResult(intent, 0);
        } else {
            Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pick, 0);
        }
    }

    /**
     * 카카오톡 실행.
     */
    final void openKakaoTalk() {
        // The package check runs first, so the launch intent is requested only when the package is
        // present; otherwise a long toast is shown.
        if (AppUtils.isPackageInstalled(this, "com.kakao.talk")) {
            startActivity(getPackageManager().getLaunchIntentForPackage("com.kakao.talk"));
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.message_not_exist_kakaotalk),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 카카오톡 단축 문장을 선택해서 카카오톡으로 보낸다.
     */
    final void openKakaoSentences() {
        // Stops with a toast when the messenger package is absent, before any database access.
        if (AppUtils.isPackageInstalled(this, "com.kakao.talk")) {
            // 카카오톡이 설치되어 있는 경우.
        } else {
            Toast.makeText(this,
                    getResources().getString(R.string.message_not_exist_kakaotalk),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // 단축 문장 목록을 가져온다.
        String dialogMessage = getResources().getString(R.string.message_select_kakaotalk_sentence);
        RegistrationDatabase db = new RegistrationDatabase(this);
        ArrayList<SentenceItem> sentences = db.getSentences();
        // Sentence texts are copied in database order. The dialog's item index maps straight back
        // into this array, so the same array goes to the select listener. With no saved sentences,
        // the dialog shows only its title.
        String[] items = new String[sentences.size()];
        for (int i = 0; i < sentences.size(); i++) {
            items[i] = sentences.get(i).getText();
        }

        // 선택박스 만들기.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogMessage);
        builder.setItems(items, new KakaoSentenceSelectListener(this, items));
        // The create() result is discarded; show() builds and shows its own dialog.
        builder.create();
        builder.show();
    }

    /**
     * 단축어 편집화면으로 이동한다.
     */
    final void openManageSentence() {
        Intent intent = new Intent(this, ManageSentence.class);
        startActivity(intent);
    }

    /**
     * 앱 정보를 보여준다.
     */
    final void showAppInfo() {

        // Falls back to 1.0.0 when getVersionName returns null.
        String appVersion = AppUtils.getVersionName(this);
        if (appVersion == null)
            appVersion = "1.0.0";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("EasyPhone" + " Ver." + appVersion);
        builder.setMessage(getResources().getString(R.string.app_info));
        builder.setNeutralButton("OK", null);

        builder.create();
        builder.show();
    }

    /**
     * 폰의 전화번호 등록화면을 오픈.
     */
    final void openAddPhoneData() {
        Intent intent = new Intent(this, AddDelPhoneData.class);
        startActivity(intent);
    }

    /**
     * 등록된 전화번호의 순서 경정 및 삭제 기능을 가진 화면을 오픈.
     */
    final void openManageRegPhone() {
        Intent intent = new Intent(this, ManageRegPhoneData.class);
        startActivity(intent);
    }

    private LinearLayout inflateCellLine() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML root's layout params are not applied;
        // populateCells supplies halfHeightParams when adding the row.
        return (LinearLayout) inflater.inflate(R.layout.layout_line_cell, null);
    }

    /**
     * xml 에서 메뉴 버튼들의 바인딩을 처리한다.
     */
    private void bindButtons() {
        ((Button) findViewById(R.id.btn_go_calculator)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_compare_prices_by_capacity))
                .setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_dead_pixel_check)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_kakao_go_direct)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_kakao_go_select_sentence))
                .setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_phone_dialer)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_phone_book)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_setting_tel_add_del)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_manage_tel)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_manage_sentence)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_app_info)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_naver)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_daum)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_google)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_yna)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_hankooki)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_naver_finance)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_paxnet)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_naver_weather)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_kma)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_naver_dict_eng)).setOnClickListener(menuClickListener);
        ((Button) findViewById(R.id.btn_go_daum_dict_language))
                .setOnClickListener(menuClickListener);
    }

    /**
     * 단축번호를 바인딩한다.
     */
    protected void populateCells() {
        // An empty list shows the centre message, rendered from HTML, and the loop adds nothing.
        // Otherwise the message is made INVISIBLE, which keeps its space.
        RegistrationDatabase db = new RegistrationDatabase(this);
        ArrayList<ContactEntry> phoneArr = db.getPhones();
        if (phoneArr == null || phoneArr.size() == 0) {
            String text = getResources()
                    .getString(R.string.message_not_exist_registered_phone_number);
            ((TextView) findViewById(R.id.tv_center_message)).setText(Html.fromHtml(text));
            ((TextView) findViewById(R.id.tv_center_message)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.tv_center_message)).setVisibility(View.INVISIBLE);
        }
        LinearLayout layoutCellGroup = (LinearLayout) findViewById(R.id.layout_cell_group);
        // Clearing first makes repeat calls replace the grid instead of appending to it.
        layoutCellGroup.removeAllViews();
        // The layout is a top margin, then for each even index a row holding items i and i+1 with
        // margins between rows, then a bottom margin. Example with 3 entries: margin, row(0,1),
        // margin, row(2, blank), margin.
        for (int i = 0; i < phoneArr.size(); i++) {
            if (i == 0) { // 윗쪽마진 추가
                layoutCellGroup.addView(new RelativeLayout(this), marginParams);
            }

            // 한 줄에 두 개씩 배치한다.
            if (i % 2 == 0) {
                if (i != 0) { // 사이에 마진 추가.
                    layoutCellGroup.addView(new RelativeLayout(this), marginParams);
                }
                LinearLayout horizontalCellLayout = inflateCellLine();
                bindPhoneCell(
                        (RelativeLayout) horizontalCellLayout.findViewById(R.id.layout_left_cell),
                        phoneArr.get(i));

                RelativeLayout rightLayout = (RelativeLayout) horizontalCellLayout
                        .findViewById(R.id.layout_right_cell);
                // With an odd count, the last row's right cell is hidden with INVISIBLE, which
                // unlike GONE still takes its space.
                if (i < phoneArr.size() - 1) {
                    bindPhoneCell(rightLayout, phoneArr.get(i + 1));
                } else {
                    rightLayout.setVisibility(View.INVISIBLE);
                }

                // Row height is half the display width, for example 360 px on a 720 px wide
                // display.
                layoutCellGroup.addView(horizontalCellLayout, halfHeightParams);
            }
            if (i == phoneArr.size() - 1) { // 아랫쪽 마진 추가.
                layoutCellGroup.addView(new RelativeLayout(this), marginParams);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        scrollLayout = (HorizontalScrollLayout) findViewById(R.id.layout_horizontal_scroll);
        ((ImageButton) findViewById(R.id.btn_menu_left_door)).setOnClickListener(this.menuClickListener);
        ((ImageButton) findViewById(R.id.btn_menu_right_door)).setOnClickListener(this.menuClickListener);

        bindButtons();

        // 랜덤 배너를 보여준다.
        super.showRandomBanner();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only on the first focus gain; layoutReady is set after populateCells so later focus
        // changes skip the build.
        if (hasFocus && !layoutReady) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);

            // Width fills the parent. Height is widthPixels / 2 from the default display's metrics
            // at that moment, so it follows the orientation at first focus.
            halfHeightParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, dm.widthPixels / 2);

            // Spacer height comes from the phone_item_margin dimension, converted to whole pixels
            // by getDimensionPixelSize.
            marginParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, getResources()
                            .getDimensionPixelSize(R.dimen.phone_item_margin));

            populateCells();

            layoutReady = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

}
