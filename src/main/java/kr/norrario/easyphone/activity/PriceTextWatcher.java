/*
 * Reformats a price field as the user types and writes the formatted string back into the same
 * EditText.
 */
package kr.norrario.easyphone.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** 금액 편집시 연산처리 */
class PriceTextWatcher implements TextWatcher {
	final ComparePricesByCapacity activity;
	private final EditText editText;

	PriceTextWatcher(ComparePricesByCapacity activity, EditText priceEdit) {
		this.activity = activity;
		this.editText = priceEdit;
	}

     @Override
     public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
     @Override
     public void onTextChanged(CharSequence s, int start, int before, int count) {
		 // pendingText ends the loop: setText calls this method again, the new text then equals
		 // pendingText, and nothing more happens. Text that ends in '.' is left alone so a decimal
		 // point can be typed.
		 if(!s.toString().equals(activity.pendingText) && s.toString().length()>0){
			 if(s.toString().charAt(s.length() - 1)!='.'){
				 // Commas are removed before parsing, so the text 1,234 parses as 1234.0.
				 Double value=Double.parseDouble(s.toString().replaceAll(",", ""));
				 activity.pendingText=activity.formatNumber(value);
				 editText.setText(activity.pendingText);
				 editText.setSelection(activity.pendingText.length());
			 }
		 }
     }
     @Override
     public void afterTextChanged(Editable s) {}
}
