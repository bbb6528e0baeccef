/*
 * Delete handler for one sentence row. It removes the item at the position captured when the row
 * was bound, then notifies the adapter's listener.
 */
package kr.norrario.easyphone.adapter;

import android.view.View;

class SentenceDeleteListener implements View.OnClickListener {
    final SentenceAdapter adapter;
    private final int position;
 
    SentenceDeleteListener(SentenceAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
 
    @Override
    public void onClick(View view) {
        //등록된 목록에서 제외
    	adapter.items.remove(position);
    	// The captured position stays correct only until the list changes and the rows are bound
    	// again.
    	adapter.listener.onListChanged();
    }
}
