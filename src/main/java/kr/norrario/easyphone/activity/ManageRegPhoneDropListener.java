/*
 * Applies a drag-and-drop reorder of the registered-phone list by passing the source and target
 * positions to the adapter's moveItem. The list's adapter must be a RegPhoneAdapter.
 */
package kr.norrario.easyphone.activity;

import kr.norrario.easyphone.adapter.RegPhoneAdapter;
import kr.norrario.easyphone.util.dragndroplistview.DropListener;

class ManageRegPhoneDropListener implements DropListener {
    final ManageRegPhoneData activity;

    ManageRegPhoneDropListener(ManageRegPhoneData activity) {
	this.activity = activity;
    }

    @Override
    public void onDrop(int from, int to) {
	((RegPhoneAdapter) activity.phoneListView.getAdapter()).moveItem(from, to);
    }
}
