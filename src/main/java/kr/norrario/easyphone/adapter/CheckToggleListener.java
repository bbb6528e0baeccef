/*
 * Click handler for one row of ContactAdapter that flips the row's check box and keeps the
 * adapter's shared selection list in step with it. It reaches the box through the ViewHolder
 * stored as the clicked view's tag, so it depends on ContactAdapter.getView having set that tag.
 */
package kr.norrario.easyphone.adapter;

import android.view.View;
import android.widget.CheckBox;

import kr.norrario.easyphone.model.ContactEntry;

class CheckToggleListener implements View.OnClickListener {
    final ContactAdapter adapter;
    private final int position;
 
    CheckToggleListener(ContactAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
 
    @Override
    public void onClick(View view) {
    	CheckBox checkBox = ((ViewHolder)view.getTag()).checkBox;
    	
        if(checkBox.isChecked()){ //기존에 선택되어 있으면
        	checkBox.setChecked(false);
        	
        	//선택에서 제외
        	for(ContactEntry entry : adapter.selection){
        		// Entries match by equal name and number, not by identity. Breaking right after
        		// remove leaves the loop before the iterator moves on over the changed list.
        		if(entry.getName().equals(adapter.contacts.get(position).getName()) &&
        				entry.getNumber().equals(adapter.contacts.get(position).getNumber())){
        			adapter.selection.remove(entry);
        			break;
        		}
        	}
        	
        }else{ //기존에 선택되어 있지 않으면
        	// Checking appends the row's own ContactEntry object from the contact list.
        	checkBox.setChecked(true);
        	
        	//선택에 추가
        	adapter.selection.add(adapter.contacts.get(position));
        }
    }
}
