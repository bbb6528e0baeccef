/*
 * Hides the Web activity's title bar and soft keyboard, but only if the page view holds focus when
 * this runs. Nothing is captured at construction, so the result depends on focus at that moment,
 * not when it was created.
 */
package kr.norrario.easyphone.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 타이틀바를 감추고 키보드를 감추는 처리다.(입력폼) */
class HideTitleBarRunnable implements Runnable {
	/**
	 * Activity whose webView, titleLayout and urlEditText are read fresh on every run.
	 */
	final Web web;

	HideTitleBarRunnable(Web web) {
		super();
		this.web = web;
	}

	@Override
	public void run() {
		// If focus has moved, e.g. to the URL field, by the time this runs, the title bar stays
		// visible.
		if (web.webView.isFocused()) {
			web.titleLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) web.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any view's window token works here; the URL field's is used.
			imm.hideSoftInputFromWindow(web.urlEditText.getWindowToken(), 0);
		}
	}
}
