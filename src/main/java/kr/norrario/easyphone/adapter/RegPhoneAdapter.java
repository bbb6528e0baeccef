/*
 * Lists registered contacts from the caller's ContactEntry list, each row with a delete button.
 * moveItem reorders that list in place and then calls the OnPhoneListChangeListener, which is left
 * to refresh the display. Each delete button gets a RegPhoneDeleteListener bound to the row's
 * position at bind time.
 */
package kr.norrario.easyphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.model.ContactEntry;

public class RegPhoneAdapter extends BaseAdapter{

	OnPhoneListChangeListener listener = null;
	ArrayList<ContactEntry> items = null;
	private LayoutInflater inflater = null;
	
	public RegPhoneAdapter(Context context, OnPhoneListChangeListener listener, ArrayList<ContactEntry> items){
		this.listener = listener;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<ContactEntry> getItems(){
		return this.items;
	}
	
	//아이템 순서 바꾸기
	public void moveItem(int selectedPosition, int targetPosition){
		// Removal happens before insertion, so targetPosition indexes the shortened list. For
		// example, moving 0 to 2 in [A, B, C] gives [B, C, A].
		ContactEntry entry = items.get(selectedPosition);
		
		items.remove(selectedPosition);
		items.add(targetPosition, entry);
		
		// The listener must be non-null and is called only after the list already holds the new
		// order.
		listener.onListChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an entry's id changes whenever it is moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on each call, so no holder is kept.
		convertView = inflater.inflate(R.layout.layout_manage_reg_phone_data_list_item, parent, false);
		
		TextView nameView = (TextView)convertView.findViewById(R.id.tv_name);
		TextView phoneView = (TextView)convertView.findViewById(R.id.tv_phone_num);
		ImageButton delView = (ImageButton)convertView.findViewById(R.id.btn_del);
		
		//이름, 번호 표시
		nameView.setText(items.get(position).getName());
		phoneView.setText(items.get(position).getNumber());

		//삭제 버튼 리스너 처리
		delView.setOnClickListener(new RegPhoneDeleteListener(this, position));
		
		return convertView;
	}

}
