/*
 * Routes clicks from the main screen's buttons to Main. The buttons cover tool screens, messenger
 * shortcuts, the dialer and phone book, the settings screens, fixed web pages and the two
 * side-menu doors. Each button leads to a single Main method. The two branches that open the phone
 * settings screens also clear Main's layoutReady flag.
 */
package kr.norrario.easyphone.activity;

import android.view.View;

import kr.norrario.easyphone.R;

/**
 * One listener serves many buttons. It tells them apart by comparing v with each view looked up by
 * id, and the first match wins. Each branch tried costs another findViewById. An id missing from
 * the layout returns null and never matches.
 */
class MainClickListener implements View.OnClickListener {
	final Main main;

	MainClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		if (v == main.findViewById(R.id.btn_go_calculator)) {
			main.openCalculator();

		} else if (v == main.findViewById(R.id.btn_go_compare_prices_by_capacity)) {
			main.openComparePrices();

		} else if (v == main.findViewById(R.id.btn_go_dead_pixel_check)) {
			main.openDeadPixelCheck();

		} else if (v == main.findViewById(R.id.btn_kakao_go_direct)) {
			main.openKakaoTalk();

		} else if (v == main.findViewById(R.id.btn_kakao_go_select_sentence)) {
			main.openKakaoSentences();
		}
		else if(v == main.findViewById(R.id.btn_phone_dialer)) {
			main.openDialer();
		}
		else if(v == main.findViewById(R.id.btn_phone_book)) {
			main.openContactPicker();
		}
		else if (v == main.findViewById(R.id.btn_setting_tel_add_del)) {
			main.openAddPhoneData();
			// Opening this screen marks Main's layout as no longer ready. The branch for
			// openManageSentence below leaves the flag as it is.
			main.layoutReady = false;
		} else if (v == main.findViewById(R.id.btn_manage_tel)) {
			main.openManageRegPhone();
			main.layoutReady = false;
		} else if (v == main.findViewById(R.id.btn_manage_sentence)) {
			main.openManageSentence();
		} else if (v == main.findViewById(R.id.btn_app_info)) {
			main.showAppInfo();
		} else if (v == main.findViewById(R.id.btn_go_naver)) {
			// Each web button passes a fixed address to openWeb. Adding a site needs a new branch
			// here and a matching id in the layout.
			main.openWeb("http://m.naver.com");
		} else if (v == main.findViewById(R.id.btn_go_daum)) {
			main.openWeb("http://m.daum.net");
		} else if (v == main.findViewById(R.id.btn_go_google)) {
			main.openWeb("http://www.google.co.kr");
		} else if (v == main.findViewById(R.id.btn_go_yna)) {
			main.openWeb("http://m.yna.co.kr");
		} else if (v == main.findViewById(R.id.btn_go_hankooki)) {
			main.openWeb("http://m.hankooki.com");

		} else if (v == main.findViewById(R.id.btn_go_naver_finance)) {
			main.openWeb("http://m.stock.naver.com");
		} else if (v == main.findViewById(R.id.btn_go_paxnet)) {
			main.openWeb("http://mpax.moneta.co.kr");
		} else if (v == main.findViewById(R.id.btn_go_naver_weather)) {
			main.openWeb("http://m.weather.naver.com");
		} else if (v == main.findViewById(R.id.btn_go_kma)) {
			main.openWeb("http://m.kma.go.kr");

		} else if (v == main.findViewById(R.id.btn_go_naver_dict_eng)) {
			main.openWeb("http://m.endic.naver.com");
		} else if (v == main.findViewById(R.id.btn_go_daum_dict_language)) {
			main.openWeb("http://alldic.daum.net");
		}

		else if (v == main.findViewById(R.id.btn_menu_left_door)) {
			// Only screen index 1 passes true to toggleLeftMenu, and every other screen passes
			// false. The flag therefore depends only on the screen scrollLayout is currently
			// showing.
			if (main.scrollLayout.getCurrentScreen() == 1) {
				main.toggleLeftMenu(true);
			} else {
				main.toggleLeftMenu(false);
			}
		} else if (v == main.findViewById(R.id.btn_menu_right_door)) {
			// The right door follows the same rule and passes true only while scrollLayout is on
			// screen 1.
			if (main.scrollLayout.getCurrentScreen() == 1) {
				main.toggleRightMenu(true);
			} else {
				main.toggleRightMenu(false);
			}
		}
	}
}
