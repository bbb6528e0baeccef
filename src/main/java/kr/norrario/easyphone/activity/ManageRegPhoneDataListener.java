/*
 * When the registered phone list changes, redraws the list through its adapter and then stores it
 * with savePhoneList. The list view's adapter must be a RegPhoneAdapter, or the cast throws
 * ClassCastException.
 */
package kr.norrario.easyphone.activity;

import kr.norrario.easyphone.adapter.OnPhoneListChangeListener;
import kr.norrario.easyphone.adapter.RegPhoneAdapter;

class ManageRegPhoneDataListener implements OnPhoneListChangeListener {
    final ManageRegPhoneData activity;

    ManageRegPhoneDataListener(ManageRegPhoneData activity) {
	this.activity = activity;
    }

    @Override
    public void onListChanged() {
	((RegPhoneAdapter) activity.phoneListView.getAdapter()).notifyDataSetChanged();
	activity.savePhoneList();
    }
}
