/*
 * Runnable that asks AppUtils to show the soft keyboard for the first price field of
 * ComparePricesByCapacity.
 */
package kr.norrario.easyphone.activity;

import kr.norrario.easyphone.util.AppUtils;

/** 입력폼 포커스에 따른 키보드 표시처리 */
class ShowPriceKeyboardRunnable implements Runnable {
	final ComparePricesByCapacity activity;

	ShowPriceKeyboardRunnable(ComparePricesByCapacity comparePricesByCapacity) {
		super();
		activity = comparePricesByCapacity;
	}

	@Override
	public void run() {
		AppUtils.showKeyboard(activity, activity.priceOneEdit);
	}
}
