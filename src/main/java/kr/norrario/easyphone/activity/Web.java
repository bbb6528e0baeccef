/*
 * Browser activity built on ShakeActivity, so it also gets the shake sensor and the random banner.
 * onCreate loads the REQ_URL intent extra, or a fixed default page when the extra is missing or
 * empty. It then wires the navigation buttons, the URL bar, the touch and focus listeners and
 * WebPageClient. The title bar appears when a link is followed or after a long downward drag, and
 * it is hidden again after a delay. The listener classes read and write the package-private fields
 * below, and three quick shakes open an exit prompt through shakeListener.
 */
package kr.norrario.easyphone.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import kr.norrario.easyphone.R;

public class Web extends ShakeActivity {
	//Layouts
	WebView webView = null;
	EditText urlEditText = null;
	ImageButton backButton = null;
	ImageButton forwardButton = null;
	ImageButton refreshButton = null;
	ProgressBar loadingBar = null;
	LinearLayout titleLayout = null;

	/** 종료 프롬프트 다이얼로그 */
	AlertDialog exitDialog = null;

	/** 페이지 로딩상태 */
	boolean pageLoading = false;

	/** 내비게이션 버튼 클릭 처리자 */
	private View.OnClickListener navClickListener = new NavButtonClickListener( this);

	/** 터치 드래깅 처리 */
	boolean touchDragging = false;
	float touchStartY = 0;
	private View.OnTouchListener touchListener = new ScrollTouchListener( this);

	/** URL 포커스 처리자 */
	private View.OnFocusChangeListener focusListener = new UrlFocusChangeListener( this);

	/** 흔들림 처리 인터페이스 */
	private ShakeCallback exitPromptListener = new ShakeExitPrompt( this);

	/**
	 * HideTitleBarRunnable hides both the title bar and the keyboard. It does this only if the
	 * WebView still has focus when it runs.
	 */
	final void hideTitleBarAfter(int millis) {
		// Each call posts its own runnable and earlier ones are not cancelled, so several hides
		// can be pending at once.
		new Handler().postDelayed(new HideTitleBarRunnable( this), millis);
	}

	final void showTitleBar() {
		titleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView history; the activity closes only when there is no
		// history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		String reqUrl = getIntent().getStringExtra("REQ_URL");
		if (reqUrl == null || reqUrl.length() == 0) {
			reqUrl = "http://m.naver.com";
		}

		webView = (WebView) findViewById(R.id.wv_main);
		urlEditText = (EditText) findViewById(R.id.et_url);
		backButton = (ImageButton) findViewById(R.id.btn_go_back);
		forwardButton = (ImageButton) findViewById(R.id.btn_go_forward);
		refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
		loadingBar = (ProgressBar) findViewById(R.id.prog_loading);
		titleLayout = (LinearLayout) findViewById(R.id.layout_web_title);

		backButton.setOnClickListener(navClickListener);
		forwardButton.setOnClickListener(navClickListener);
		refreshButton.setOnClickListener(navClickListener);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);// 뷰포트에 맞추기
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebChromeClient(new WebChromeClient());

		// Cache and history are cleared before the first load, so back navigation starts from the
		// requested page.
		webView.clearCache(true);
		webView.clearHistory();

		webView.loadUrl(reqUrl);

		webView.setWebViewClient(new WebPageClient( this));
		webView.setOnTouchListener(touchListener);
		webView.setOnFocusChangeListener(focusListener);

		urlEditText.setText(reqUrl);
		urlEditText.setSelection(0, 0);
		urlEditText.setOnEditorActionListener(new UrlEditorActionListener( this));

		this.shakeListener=exitPromptListener;
		
		// 배너광고를 게재한다.
		super.showRandomBanner();
	}

}
