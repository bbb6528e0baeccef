/*
 * Click handler shared by the title-bar back button, the compare button and the reset button of
 * ComparePricesByCapacity, dispatched by view id.
 */
package kr.norrario.easyphone.activity;

import android.graphics.Color;
import android.view.View;

import kr.norrario.easyphone.R;

/** 비교버튼 및 초기화 클릭 처리 */
class CompareClickListener implements View.OnClickListener {
	final ComparePricesByCapacity activity;
	CompareClickListener(ComparePricesByCapacity comparePricesByCapacity) {
		super();
		activity = comparePricesByCapacity;
	}
	@Override
	public void onClick(View v) {
		if ( v.getId() ==  R.id.btn_titlebar_left) {
			activity.finish();
		} else if (v.getId() ==  R.id.btn_compare) {
			activity.compareCapacity();
		} else if (v.getId() ==  R.id.btn_reset) {
			activity.priceOneEdit.setText("");
			activity.capacityOneEdit.setText("");
			activity.priceTwoEdit.setText("");
			activity.capacityTwoEdit.setText("");
			// OR with Color.BLACK sets the alpha byte to 0xFF, so the RGB value 0xBDBDBD is drawn
			// fully opaque.
			activity.layoutFirst.setBackgroundColor(Color.BLACK | 0xBDBDBD);
			activity.layoutSecond.setBackgroundColor(Color.BLACK | 0xBDBDBD);
			// INVISIBLE hides the result area but keeps its space in the layout.
			activity.resultLayout.setVisibility(View.INVISIBLE);
			activity.focusPriceField();
		}
	}
}
