package kr.norrario.easyphone.util.dragndroplistview;

import android.view.View;

/**
 * Indexes count from the first visible row. Release is reported only before a long press.
 */
public interface LongTouchListener {
	/**
	 * <p>run after item long pressed</p>
	 * 
	 * @param listIndex
	 */
	void onItemLongPress(int listIndex);
	
	/**
	 * <p>run while item long pressed</p>
	 * 
	 * @param listItem
	 */
	void onItemLongPressStart(View listItem);
	
	/**
	 * <p>run while item long released</p>
	 * 
	 * @param listItem
	 */
	void onItemLongPressRelease(View listItem);
}
