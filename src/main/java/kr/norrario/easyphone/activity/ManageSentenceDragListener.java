/*
 * Gives visual feedback while a sentence row is dragged. At drag start it hides the row and tints
 * its background. At drag end it restores the row's visibility and its earlier colour, then
 * redraws the list.
 */
package kr.norrario.easyphone.activity;

import android.view.View;
import android.widget.ListView;

import kr.norrario.easyphone.util.dragndroplistview.DragListener;

class ManageSentenceDragListener implements DragListener {
    /**
     * Holds the colour read at drag start so that drag end can put it back. It holds a single
     * value, so each start must be followed by its end before the next start.
     */
    private int originalColor;
    final ManageSentence activity;

    ManageSentenceDragListener(ManageSentence activity) {
	this.activity = activity;
    }

    @Override
    public void onDrag(int x, int y, ListView listView) {
    }

    @Override
    public void onDragStart(View dragView) {
	dragView.setVisibility(View.INVISIBLE);
	// The colour is read before the tint below overwrites the background.
	originalColor = dragView.getDrawingCacheBackgroundColor();
	dragView.setBackgroundColor(0xAA7ED2FF); // semi transparent light blue
    }

    @Override
    public void onDragEnd(View dragView) {
	dragView.setVisibility(View.VISIBLE);
	dragView.setBackgroundColor(originalColor);
	activity.listView.invalidateViews(); // to refresh binding
    }
}
