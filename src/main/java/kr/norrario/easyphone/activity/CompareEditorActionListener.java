/*
 * Keyboard action handler for the four price and capacity fields. NEXT on each of the first three
 * fields posts a runnable that runs after 100 ms, and SEARCH on the second capacity field runs the
 * comparison. Any other field and action pair does nothing.
 */
package kr.norrario.easyphone.activity;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kr.norrario.easyphone.R;

/** 입력 완료시 다음 입력폼 이동 및 비교처리 */
class CompareEditorActionListener implements TextView.OnEditorActionListener {
	final ComparePricesByCapacity activity;

	CompareEditorActionListener(ComparePricesByCapacity comparePricesByCapacity) {
		super();
		activity = comparePricesByCapacity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_price_1) {
			if(actionId  == EditorInfo.IME_ACTION_NEXT) {
				new Handler().postDelayed(new FocusCapacityOneRunnable(this), 100);
			}
		} else if (v.getId() == R.id.et_capacity_1) {
			if(actionId  == EditorInfo.IME_ACTION_NEXT) {
				new Handler().postDelayed(new FocusPriceTwoRunnable(this), 100);
			}

		} else if (v.getId() == R.id.et_price_2) {
			if(actionId  == EditorInfo.IME_ACTION_NEXT) {
				new Handler().postDelayed(new FocusCapacityTwoRunnable(this), 100);
			}

		} else if (v.getId() == R.id.et_capacity_2) {
			if(actionId  == EditorInfo.IME_ACTION_SEARCH) {
				activity.compareCapacity();
			}
		}
		// Returning false leaves the TextView's own handling of the action in place as well.
		return false;
	}
}
