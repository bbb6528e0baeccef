/*
 * Row delete handler. It removes the adapter item at the index captured when the listener was
 * built, then calls the adapter's listener through onListChanged.
 */
package kr.norrario.easyphone.adapter;

import android.view.View;

class RegPhoneDeleteListener implements View.OnClickListener {
    final RegPhoneAdapter adapter;
    private final int position;
 
    RegPhoneDeleteListener(RegPhoneAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
 
    @Override
    public void onClick(View view) {
        //등록된 목록에서 제외
    	adapter.items.remove(position);
    	adapter.listener.onListChanged();
    }
}
