/*
 * Lists sentences from the caller's SentenceItem list, showing each text with its id attached as a
 * tag. moveItem reorders the list in place and then calls the OnSentenceListChangeListener. Each
 * row's delete button is hidden but still wired to a SentenceDeleteListener that removes by
 * position.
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
import kr.norrario.easyphone.model.SentenceItem;

public class SentenceAdapter extends BaseAdapter{

	OnSentenceListChangeListener listener = null;
	ArrayList<SentenceItem> items = null;
	private LayoutInflater inflater = null;
	
	public SentenceAdapter(Context context, OnSentenceListChangeListener listener, ArrayList<SentenceItem> items){
		this.listener = listener;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<SentenceItem> getItems(){
		return this.items;
	}
	
	//아이템 순서 바꾸기
	public void moveItem(int selectedPosition, int targetPosition){
		// Removal precedes insertion, so moving 2 to 0 in [A, B, C] gives [C, A, B], and an
		// out-of-range index throws.
		SentenceItem item = items.get(selectedPosition);
		
		items.remove(selectedPosition);
		items.add(targetPosition, item);
		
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.layout_manage_sentence_list_item, parent, false);
		
		TextView textView = (TextView)convertView.findViewById(R.id.tv_sentence);
		
		//문장 표시
		textView.setText(items.get(position).getText());
		// The sentence id is boxed into the text view's tag so code handling the row can recover
		// it.
		textView.setTag(Integer.valueOf(items.get(position).getId()));
		textView.setSelected(true);
		
		//삭제 버튼 리스너 처리
		ImageButton delView = (ImageButton)convertView.findViewById(R.id.btn_del);
		// A non-focusable button inside a list row lets taps on the row still reach the list's own
		// item click handling.
		delView.setFocusable(false);
		delView.setVisibility(View.GONE);
		
		delView.setOnClickListener(new SentenceDeleteListener(this, position));
		
		return convertView;
	}

}
