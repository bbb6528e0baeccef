/*
 * Shows the registered shortcut numbers in a drag-and-drop list so they can be reordered or
 * removed, and writes the result back to the registration database. Each resume builds a new
 * RegPhoneAdapter from the database and reattaches the listener objects, each built with this
 * activity. savePhoneList replaces the stored list wholesale with the adapter's current items, so
 * their order becomes the stored order.
 */
package kr.norrario.easyphone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.adapter.OnPhoneListChangeListener;
import kr.norrario.easyphone.adapter.RegPhoneAdapter;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.util.dragndroplistview.DragListener;
import kr.norrario.easyphone.util.dragndroplistview.DragNDropListView;
import kr.norrario.easyphone.util.dragndroplistview.DropListener;
import kr.norrario.easyphone.util.dragndroplistview.LongTouchListener;

/**
 * 등록된 전화번호의 순서를 바꾸거나 삭제한다.
 */
public class ManageRegPhoneData extends Activity {

    // view components
    private TextView titleText = null;

    Button leftButton = null;

    DragNDropListView phoneListView = null;

    /**
     * These are created at construction; refreshList gives the edit listener to each new adapter
     * and the drag, drop and long-touch listeners to the list view.
     */
    private View.OnClickListener backClickListener = new ManageRegPhoneCloseListener(this);
    private OnPhoneListChangeListener editListener = new ManageRegPhoneDataListener(this);
    private DragListener dragListener = new ManageRegPhoneDragListener(this);
    private DropListener dropListener = new ManageRegPhoneDropListener(this);
    private LongTouchListener longTouchListener = new ManageRegPhoneRemoveListener(this);

    /**
     * 리스트의 재구성.
     */
    private void refreshList() {
        // Unsaved reordering or removals in the old adapter are discarded, because a new adapter
        // is built from the database on every resume.
        ArrayList<ContactEntry> phoneItemArr = this.queryPhones();
        RegPhoneAdapter adapter = new RegPhoneAdapter(ManageRegPhoneData.this, editListener,
                phoneItemArr);
        phoneListView.setAdapter(adapter);
        phoneListView.setDragListener(dragListener);
        phoneListView.setDropListener(dropListener);
        phoneListView.setLongTouchListener(longTouchListener);
    }

    /**
     * 등록된 전화번호 목록을 리턴.
     */
    private ArrayList<ContactEntry> queryPhones() {
        // 단축번호.
        RegistrationDatabase db = new RegistrationDatabase(this);
        return db.getPhones();
    }

    /**
     * 작업 연루 사항을 저장 처리한다. 기존 목록을 모두 지우고 현재 순서대로 다시 저장한다.
     */
    final void savePhoneList() {
        // Adapter 값을 가져온다.
        RegPhoneAdapter adapter = (RegPhoneAdapter) phoneListView.getAdapter();
        ArrayList<ContactEntry> items = adapter.getItems();

        RegistrationDatabase db = new RegistrationDatabase(this);
        // Delete-then-insert rewrites every entry, so the order of items sets the saved order.
        // With an empty adapter, everything is deleted and nothing is inserted.
        db.deleteAllPhones();
        db.insertPhones(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_reg_phone_data);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getText(R.string.act_title_manage_reg_phone_data));

        leftButton = (Button) findViewById(R.id.btn_titlebar_left);
        leftButton.setText(getResources().getText(R.string.titlebar_back));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(backClickListener);

        phoneListView = (DragNDropListView) findViewById(R.id.lv_phone_address);

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }
}
