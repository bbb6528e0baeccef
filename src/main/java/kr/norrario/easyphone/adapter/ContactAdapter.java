/*
 * Backs a checkable contact list with alphabetic index headers. getView binds each ContactEntry to
 * a row whose views are kept in a ViewHolder, and attaches a CheckToggleListener that edits the
 * selection list. The constructor stores one list object as both initialSelection and selection,
 * so toggles made by the listener also change which rows getView draws as checked.
 * getPositionForSection maps a section character to the first row carrying that letter.
 */
package kr.norrario.easyphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.util.AppUtils;

public class ContactAdapter extends BaseAdapter implements SectionIndexer{
	ArrayList<ContactEntry> contacts = null;		//연락처 리스트
	private ArrayList<ContactEntry> initialSelection = null;		//초기 설정
	ArrayList<ContactEntry> selection = null;		//선택
	private LayoutInflater inflater = null;

	public ContactAdapter(Context context, ArrayList<ContactEntry> contacts, ArrayList<ContactEntry> selection) {
		this.contacts = contacts;
		// Both fields refer to the caller's list and not a copy, so selection changes also show in
		// the caller's list and in getSelection().
		this.initialSelection = selection;
		this.selection = selection;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<ContactEntry> getSelection(){
		return this.selection;
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A row is inflated only when no recycled view is passed in; otherwise the stored holder
		// is reused, so every view below is reset for each position.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_add_phone_data_list_item, parent, false);
			holder = new ViewHolder(this);
			holder.indexView = (TextView)convertView.findViewById(R.id.tv_index);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_select);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phone_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		//해당 아이템의 인덱스바 표시 처리
		holder.indexView.setVisibility(View.GONE);
		// The header is hidden first because a recycled row may still show an old letter. For rows
		// whose letters are A, A, B, the header shows on rows 0 and 2 only.
		if(position == 0){ //0번은 모두 표시
			holder.indexView.setText(AppUtils.getSectionLetter(contacts.get(position).getName()));
			holder.indexView.setVisibility(View.VISIBLE);
		}else{
			if(!(AppUtils.getSectionLetter(contacts.get(position).getName())).equals(AppUtils.getSectionLetter(contacts.get(position - 1).getName()))){
				holder.indexView.setText(AppUtils.getSectionLetter(contacts.get(position).getName()));
				holder.indexView.setVisibility(View.VISIBLE);
			}
		}

		//기존 선택 표시
		holder.checkBox.setChecked(false);
		// The box starts unchecked, then is checked if any initialSelection entry has an equal
		// name and number.
		for(ContactEntry entry : initialSelection){
			if(entry.getName().equals(contacts.get(position).getName()) &&
	   			entry.getNumber().equals(contacts.get(position).getNumber())){
				holder.checkBox.setChecked(true);
				break;
			}
		}
		
		//이름,번호 표시
		holder.nameView.setText(contacts.get(position).getName());
		holder.phoneView.setText(contacts.get(position).getNumber());

		//리스너
		convertView.setOnClickListener(new CheckToggleListener(this, position));
		
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// 0x23 is the '#' character and jumps to the top. Any other section is compared as a char
		// with the first char of each row's letter, and -1 means no row matched.
		if(section == 0x23){ //# 선택시 처음으로 이동
			return 0;
		}else{
			for(int i = 0; i < contacts.size(); i ++){
	        	char first = AppUtils.getSectionLetter(contacts.get(i).getName()).charAt(0);
	            if (first == section) {
	            	return i;
	            }
	        }
		}
        return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, and getSections returns null.
		return 0;
	}
	
}
