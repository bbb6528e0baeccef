/*
 * Activity that shows the stored sentences in a DragNDropListView and adds new ones through a
 * dialog. loadSentences reads every item from RegistrationDatabase and installs a fresh
 * SentenceAdapter along with the drag, drop and long-touch handlers. It runs on each resume and
 * again after a sentence is saved. saveSentences writes the adapter's current items back to the
 * database. Every handler field below is built with this activity when the object is constructed,
 * before onCreate runs.
 */
package kr.norrario.easyphone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.adapter.OnSentenceListChangeListener;
import kr.norrario.easyphone.adapter.SentenceAdapter;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.SentenceItem;
import kr.norrario.easyphone.util.dragndroplistview.DragListener;
import kr.norrario.easyphone.util.dragndroplistview.DragNDropListView;
import kr.norrario.easyphone.util.dragndroplistview.DropListener;
import kr.norrario.easyphone.util.dragndroplistview.LongTouchListener;

public class ManageSentence extends Activity {
	//Layouts
	private TextView titleView = null;
	Button leftButton = null;
	Button rightButton = null;
	DragNDropListView listView = null;

	/** 버튼 클릭 이벤트 처리자 */
	private View.OnClickListener clickListener = new ManageSentenceClickListener( this);

	/** 리스트 항목 드래그 이벤트 처리자 */
	private DragListener dragListener = new ManageSentenceDragListener( this);

	/** 리스트 항목 끌어놓기 이벤트 처리자 */
	private DropListener dropListener = new ManageSentenceDropListener( this);

	/** 리스트 항목 길게 누르기 처리자 */
	private LongTouchListener longTouchListener = new ManageSentenceRemoveListener( this);

	/** 어댑터 이벤트 처리자 */
	private OnSentenceListChangeListener adapterListener=new ManageSentenceDataListener( this);

	/** 목록을 디비에서 불러온다. */
	final void loadSentences() {
		// A new database helper and a new adapter are made on each call, so the list always shows
		// what the database holds at that moment.
		ArrayList<SentenceItem> sentences = new RegistrationDatabase(this).getSentences();
		SentenceAdapter sentenceAdapter = new SentenceAdapter(this, adapterListener, sentences);
		listView.setAdapter(sentenceAdapter);
		listView.setDragListener(dragListener);
		listView.setDropListener(dropListener);
		listView.setLongTouchListener(longTouchListener);
	}

	/** 문구 추가 다이얼로그 출력 */
	final void showAddSentenceDialog() {
		LayoutInflater dialogInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The same inflated view goes to both button handlers and to the keyboard runnable, so all
		// of them read the one et_sentence field.
		final View dlgView=dialogInflater.inflate(R.layout.dialog_add_sentence, null);
		AlertDialog.Builder dlgBuilder= new AlertDialog.Builder(this);
		dlgBuilder.setView(dlgView);
		dlgBuilder.setPositiveButton("OK", new SaveSentenceListener( this, dlgView));
		dlgBuilder.setNegativeButton("CANCEL",  new CancelSentenceListener( this, dlgView));
		dlgBuilder.create();
		dlgBuilder.show();

		// 잠시 후 입력폼에 키보드를 표시한다.
		new Handler().postDelayed(new ShowKeyboardRunnable( this, dlgView), 100);
	}

	/** 문구 목록을 DB에 저장한다. */
	final void saveSentences() {
		SentenceAdapter adapter = ((SentenceAdapter) listView.getAdapter());
		ArrayList<SentenceItem> items = adapter.getItems();

		RegistrationDatabase db= new RegistrationDatabase(this);
		// All stored rows are deleted before the adapter's items are inserted, so the stored set
		// is replaced rather than added to.
		db.deleteAllSentences();
		db.insertSentences(items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_sentence);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getText(R.string.act_title_manage_sentence));
		leftButton = (Button) findViewById(R.id.btn_titlebar_left);
		leftButton.setText(getResources().getText(R.string.titlebar_back));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(clickListener);
		rightButton = (Button) findViewById(R.id.btn_titlebar_right);
		rightButton.setText(getResources().getText(R.string.titlebar_add));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(clickListener);

		// No adapter is set here; loadSentences fills the list in onResume, which always follows
		// onCreate.
		listView = (DragNDropListView) findViewById(R.id.lv_sentence);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSentences();
	}


}
