/*
 * Shows a sentence row's delete button while the row is long-pressed, and hides it again on
 * release after redrawing the list.
 */
package kr.norrario.easyphone.activity;

import android.view.View;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.util.dragndroplistview.LongTouchListener;

class ManageSentenceRemoveListener implements LongTouchListener {
    final ManageSentence activity;

    ManageSentenceRemoveListener(ManageSentence activity) {
	this.activity = activity;
    }

    @Override
    public void onItemLongPress(int which) {
    }

    @Override
    public void onItemLongPressStart(View view) {
	// A null view is skipped. The row layout must contain btn_del, or setVisibility is called on
	// null.
	if (view != null)
	    view.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemLongPressRelease(View view) {
	activity.listView.invalidateViews();
	// GONE rather than INVISIBLE, so the hidden button takes no space in the row.
	if (view != null)
	    view.findViewById(R.id.btn_del).setVisibility(View.GONE);
    }
}
