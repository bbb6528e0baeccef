/*
 * Lets the user choose which phone numbers from the device's contacts are kept in the registration
 * database as shortcut entries. On each resume, refreshList reads every contact phone row sorted
 * by display name, along with the currently registered entries. It hands both lists to a new
 * ContactAdapter shown in the list view, then links the list view to the index view. savePhoneData
 * reconciles the database with the adapter's selection: registered entries missing from the
 * selection are deleted, and selected entries not yet registered are inserted.
 */
package kr.norrario.easyphone.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.norrario.easyphone.R;
import kr.norrario.easyphone.adapter.ContactAdapter;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.util.dragndroplistview.ListIndexView;

/**
 * 폰에 등록된 전화번호중 전화 단축키에 넣을 전화번호를 선택한다.
 */

public class AddDelPhoneData extends Activity {

    // view components
    private TextView titleText = null;

    Button leftButton = null;
    Button rightButton = null;

    private ListView phoneListView = null;

    private ListIndexView listIndexView = null;

    /**
     * One listener instance, built with a reference to this activity at field initialization
     * (before onCreate runs), is shared by both title bar buttons.
     */
    private View.OnClickListener clickListener = new AddDelPhoneClickListener(this);

    /**
     * A fresh adapter is built on every call from freshly queried lists, so nothing carries over
     * from the previous adapter's state.
     */
    private void refreshList() {
        ArrayList<ContactEntry> phoneItemArr = this.queryContacts();
        ArrayList<ContactEntry> registeredPhoneItemArr = loadRegisteredPhones();
        ContactAdapter contactAdapter = new ContactAdapter(AddDelPhoneData.this, phoneItemArr,
                registeredPhoneItemArr);
        phoneListView.setAdapter(contactAdapter);
        // Linked after setAdapter, once the list view already holds the new adapter.
        listIndexView.setListView(phoneListView);
    }

    /**
     * 콘택트 리스트를 리턴
     */
    private ArrayList<ContactEntry> queryContacts() {
        ArrayList<ContactEntry> phoneItemArr = new ArrayList<ContactEntry>();

        ContentResolver cr = getContentResolver();
        // A null projection returns all columns, and sorting by DISPLAY_NAME yields rows in name
        // order; a contact with several numbers yields one row per number.
        Cursor cursor = cr.query(CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                CommonDataKinds.Phone.DISPLAY_NAME);
        cursor.moveToFirst(); // 이게 꼭 필요 .. moveToNext 로의 이동을 위해서는 moveToFirst를 호출해
                            // 첫번째 아이템을 보고 있어야 함.

        int cnt = cursor.getCount();
        // The loop is bounded by getCount rather than by moveToNext's return value, so with zero
        // rows it never reads from the cursor.
        for (int i = 0; i < cnt; i++) {
            // 전화번호 목록을 만들기 위한 호출
            String name = cursor
                    .getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
            String number = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            // The same name can appear in several entries, each with a different number.
            phoneItemArr.add(new ContactEntry(name, number));
            cursor.moveToNext();
        }
        cursor.close();
        return phoneItemArr;

    }

    /**
     * 단축번호.
     */
    private ArrayList<ContactEntry> loadRegisteredPhones() {
        // A new database helper is created per call; both refreshList and savePhoneData use
        // whatever getPhones returns.
        RegistrationDatabase db = new RegistrationDatabase(this);
        return db.getPhones();
    }

    /**
     * 목록에서 선택된 전화번호를 단축번호 디비에 저장한다. 선택에서 빠진 기존 번호는 삭제한다.
     */
    final void savePhoneData() {
        // The cast holds because refreshList is the only place in this class that sets this list
        // view's adapter, and it always sets a ContactAdapter; refreshList runs in onResume,
        // before the user can act on the screen.
        ContactAdapter adapter = (ContactAdapter) phoneListView.getAdapter();
        ArrayList<ContactEntry> selectedPhoneItems = adapter.getSelection();
        ArrayList<ContactEntry> registeredPhones = loadRegisteredPhones();

        // 빠진 번호를 지운다.
        RegistrationDatabase db = new RegistrationDatabase(this);
        // First pass: for each registered entry, scan the whole selection for one with an equal
        // name and an equal number. This costs registered × selected comparisons.
        Iterator<ContactEntry> itor = registeredPhones.iterator();
        while (itor.hasNext()) {
            ContactEntry regItem = itor.next();
            Iterator<ContactEntry> subItor = selectedPhoneItems.iterator();
            boolean itemExist = false;
            while (subItor.hasNext()) {
                ContactEntry selItem = subItor.next();
                // Both name and number must match. An entry whose number changed counts as missing
                // in this pass and as new in the second pass.
                if (regItem.getName().equals(selItem.getName())
                        && regItem.getNumber().equals(selItem.getNumber())) {
                    itemExist = true;
                    break;
                }
            }
            if (!itemExist) {
                // remove
                db.deletePhone(regItem.getName());
            }
        }
        // 더해진 번호를 저장한다.
        itor = selectedPhoneItems.iterator();
        // The second pass compares against registeredPhones as loaded before any deletion, so the
        // first pass does not change which selections count as already present. Example:
        // registered {A/1, B/2} with selected {B/2, C/3} deletes A and inserts only C.
        while (itor.hasNext()) {
            ContactEntry selItem = itor.next();
            Iterator<ContactEntry> subItor = registeredPhones.iterator();
            boolean itemExist = false;
            while (subItor.hasNext()) {
                ContactEntry regItem = subItor.next();
                if (regItem.getName().equals(selItem.getName())
                        && regItem.getNumber().equals(selItem.getNumber())) {
                    itemExist = true;
                    break;
                }
            }
            if (!itemExist) {
                db.insertPhone(selItem);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_del_phone_data);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getResources().getText(R.string.act_title_add_del_phone_data));

        leftButton = (Button) findViewById(R.id.btn_titlebar_left);
        leftButton.setText(getResources().getText(R.string.titlebar_back));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clickListener);

        rightButton = (Button) findViewById(R.id.btn_titlebar_right);
        rightButton.setText(getResources().getText(R.string.titlebar_save));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(clickListener);

        // Views are only looked up here. The list is filled in onResume, which runs after onCreate
        // and again each time the user returns, so contacts changed elsewhere appear on return.
        phoneListView = (ListView) findViewById(R.id.lv_phone_address);
        listIndexView = (ListIndexView) findViewById(R.id.custvw_listindex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

}
