/*
 * Applies a drag-and-drop reorder of the sentence list by passing the source and target positions
 * to the adapter's moveItem. The list's adapter must be a SentenceAdapter.
 */
package kr.norrario.easyphone.activity;

import kr.norrario.easyphone.adapter.SentenceAdapter;
import kr.norrario.easyphone.util.dragndroplistview.DropListener;

class ManageSentenceDropListener implements DropListener {
    final ManageSentence activity;

    ManageSentenceDropListener(ManageSentence activity) {
	this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
	((SentenceAdapter) activity.listView.getAdapter()).moveItem(from, to);
    }
}
