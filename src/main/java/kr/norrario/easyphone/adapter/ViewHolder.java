/*
 * Caches the four child views of one ContactAdapter row. getView and CheckToggleListener reach
 * them through the row's tag instead of looking them up again.
 */
package kr.norrario.easyphone.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	final ContactAdapter adapter;
	public TextView indexView = null;
	public CheckBox checkBox = null;
	public TextView nameView = null;
	public TextView phoneView = null;

	public ViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
