package kr.norrario.easyphone.util.dragndroplistview;

import android.view.View;
import android.widget.ListView;

/**
 * Drag callbacks from DragNDropListView; it passes 0 for x and null for listView.
 */
public interface DragListener {
	/**
	 * <p>run after drag started</p>
	 * 
	 * @param listItem
	 */
	void onDragStart(View listItem);
	
	/**
	 * <p>run while drag in progress</p>
	 * 
	 * @param x
	 * @param y
	 * @param listView
	 */
	void onDrag(int x, int y, ListView listView);
	
	/**
	 * <p>run after drag dropped</p>
	 * 
	 * @param listItem
	 */
	void onDragEnd(View listItem);
}
