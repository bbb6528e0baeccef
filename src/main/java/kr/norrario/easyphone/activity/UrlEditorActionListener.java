/*
 * Loads the address typed into the URL bar when the keyboard's search action is used; empty input
 * is ignored.
 */
package kr.norrario.easyphone.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** URL 직접 입력시 페이지 관리처리다. */
class UrlEditorActionListener implements TextView.OnEditorActionListener {
	final Web web;

	UrlEditorActionListener(Web web) {
		super();
		this.web = web;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String url = web.urlEditText.getText().toString();
			if (url != null && url.length() > 0) {
				if (!url.toUpperCase().contains("HTTP://") && !url.toUpperCase().contains("HTTPS://")) {
					url = "http://" + url;
				}
				web.webView.loadUrl(url);
			}
		}
		return false;
	}
}
