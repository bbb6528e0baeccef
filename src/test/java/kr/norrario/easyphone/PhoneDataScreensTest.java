/*
 * Robolectric tests for the phone-data screens. The register screen lists device contacts sorted
 * by name, with section letters and checkboxes for already registered numbers. Also covered are
 * the letter index bar, AppUtils.getSectionLetter, drag reordering and deletion on the manage
 * screen, and the sentence screen's add dialog, drag and long-press delete. Contacts come from a
 * ContactsProvider installed under the contacts authority. Saved results are read back from
 * RegistrationDatabase and compared as list strings.
 */
package kr.norrario.easyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import host.contacts.ContactsProvider;

import java.time.Duration;
import java.util.ArrayList;

import kr.norrario.easyphone.activity.AddDelPhoneData;
import kr.norrario.easyphone.activity.ManageRegPhoneData;
import kr.norrario.easyphone.activity.ManageSentence;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.ContactEntry;
import kr.norrario.easyphone.model.SentenceItem;
import kr.norrario.easyphone.util.AppUtils;
import kr.norrario.easyphone.util.dragndroplistview.ListIndexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhoneDataScreensTest {
	private final RegistrationDatabase db = new RegistrationDatabase(RuntimeEnvironment.getApplication());

	private void addContacts(String... namesAndNumbers) {
		// Installs the provider under ContactsContract.AUTHORITY so the screen's contact queries
		// reach it. It is called even with no arguments so the query still finds a provider.
		ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class,
				ContactsContract.AUTHORITY);
		// Arguments alternate display name and number, one inserted row per pair.
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			ContentValues row = new ContentValues();
			row.put(Phone.DISPLAY_NAME, namesAndNumbers[i]);
			row.put(Phone.NUMBER, namesAndNumbers[i + 1]);
			provider.insert(Phone.CONTENT_URI, row);
		}
	}

	private void register(String... namesAndNumbers) {
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			db.insertPhone(new ContactEntry(namesAndNumbers[i], namesAndNumbers[i + 1]));
		}
	}

	/**
	 * Entries become "name number" strings, so a whole list compares as text such as "[Kim 0101]".
	 */
	private ArrayList<String> registered() {
		ArrayList<String> names = new ArrayList<String>();
		for (ContactEntry entry : db.getPhones()) {
			names.add(entry.getName() + " " + entry.getNumber());
		}
		return names;
	}

	private ArrayList<String> sentences() {
		ArrayList<String> texts = new ArrayList<String>();
		for (SentenceItem item : db.getSentences()) {
			texts.add(item.getText());
		}
		return texts;
	}

	private static View row(ListView list, int position) {
		// ListView children are numbered from the first visible row, so the adapter position is
		// offset by getFirstVisiblePosition.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A press and release at the row's right edge, where rows are dragged. */
	private static void drag(ListView list, int from, int to) {
		int x = list.getWidth() - 10;
		int fromY = row(list, from).getTop() + 5;
		int toY = row(list, to).getTop() + 5;
		// Events go straight to onTouchEvent with a single move to the target row. The up event
		// drops the dragged row there.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, fromY, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void registerScreenListsContactsByNameAndSavesTheSelection() {
		// Contacts are inserted unsorted but must appear as Kang, Kim, Lee. The section letter
		// shows only on the first row of each letter, so Kang shows it, Kim hides it and Lee shows
		// "L". Kim is checked because it is already registered.
		addContacts("Lee", "0102", "Kim", "0101", "Kang", "0103");
		register("Kim", "0101");
		AddDelPhoneData screen = Robolectric.buildActivity(AddDelPhoneData.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_phone_address);

		assertEquals("Kang", text(row(list, 0), R.id.tv_name));
		assertEquals("Kim", text(row(list, 1), R.id.tv_name));
		assertEquals("Lee", text(row(list, 2), R.id.tv_name));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_index).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_index).getVisibility());
		assertEquals("L", text(row(list, 2), R.id.tv_index));
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_select)).isChecked());

		// Clicking toggles the checkboxes: Kim off and Lee on. The title-bar save then replaces
		// the registered set with Lee alone and finishes the screen.
		row(list, 1).performClick();
		row(list, 2).performClick();
		screen.findViewById(R.id.btn_titlebar_right).performClick();

		assertEquals("[Lee 0102]", registered().toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backLeavesTheRegisteredNumbersUnchanged() {
		addContacts("Kim", "0101", "Lee", "0102");
		register("Kim", "0101");
		AddDelPhoneData screen = Robolectric.buildActivity(AddDelPhoneData.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_phone_address);

		// The toggle is made, but the left title-bar button finishes without saving, so Kim stays
		// registered.
		row(list, 1).performClick();
		screen.findViewById(R.id.btn_titlebar_left).performClick();

		assertEquals("[Kim 0101]", registered().toString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void indexBarJumpsToTheFirstContactOfALetter() {
		String[] contacts = new String[40];
		for (int i = 0; i < 20; i++) {
			// Twenty contacts named Aname to Tname, with numbers "0100" to "01019".
			contacts[2 * i] = (char) ('A' + i) + "name";
			contacts[2 * i + 1] = "010" + i;
		}
		addContacts(contacts);
		AddDelPhoneData screen = Robolectric.buildActivity(AddDelPhoneData.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_phone_address);
		ListIndexView index = screen.findViewById(R.id.custvw_listindex);

		// The bar height is split into 21 equal slots, and the touch lands at the middle of slot
		// 15. The list must jump to position 15, Pname, since 'A' + 15 is 'P'.
		int slot = index.getHeight() / 21;
		index.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 15 * slot + slot / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(15, list.getFirstVisiblePosition());
		assertEquals("Pname", text(row(list, 15), R.id.tv_name));
	}

	@Test
	public void indexBarIgnoresTouchesWhenThereAreNoContacts() {
		addContacts();
		AddDelPhoneData screen = Robolectric.buildActivity(AddDelPhoneData.class).setup().get();
		ListIndexView index = screen.findViewById(R.id.custvw_listindex);

		// With an empty list a touch must still be consumed without throwing.
		assertTrue(index.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
	}

	@Test
	public void indexLettersFoldHangulAndLatinInitials() {
		// A Hangul initial folds to its plain consonant, so the double initial of "꽃님" also gives
		// "ㄱ". Latin initials are upper-cased, and a leading digit gives "*".
		assertEquals("ㄱ", AppUtils.getSectionLetter("김철수"));
		assertEquals("ㄱ", AppUtils.getSectionLetter("꽃님"));
		assertEquals("ㅎ", AppUtils.getSectionLetter("홍길동"));
		assertEquals("B", AppUtils.getSectionLetter("bob"));
		assertEquals("*", AppUtils.getSectionLetter("119"));
	}

	@Test
	public void manageScreenReordersByDragAndDeletesRows() {
		register("Kim", "0101", "Lee", "0102", "Park", "0103");
		ManageRegPhoneData screen = Robolectric.buildActivity(ManageRegPhoneData.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_phone_address);

		// Dragging row 0 to row 2 moves Kim to the end, and the new order is already saved when
		// the drag ends.
		drag(list, 0, 2);
		assertEquals("[Lee 0102, Park 0103, Kim 0101]", registered().toString());

		// Idling lets the list redraw so row 1 is Park. Deleting it leaves Lee and Kim.
		shadowOf(Looper.getMainLooper()).idle();
		row(list, 1).findViewById(R.id.btn_del).performClick();
		assertEquals("[Lee 0102, Kim 0101]", registered().toString());
	}

	@Test
	public void sentenceDialogSavesOnOkAndNothingOnCancel() {
		ManageSentence screen = Robolectric.buildActivity(ManageSentence.class).setup().get();

		// The right title-bar button opens the add dialog; OK saves its text.
		screen.findViewById(R.id.btn_titlebar_right).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_sentence)).setText("Running late");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Running late]", sentences().toString());

		screen.findViewById(R.id.btn_titlebar_right).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_sentence)).setText("Not this one");
		// Cancel must save nothing and leave the list with its single row.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Running late]", sentences().toString());
		assertEquals(1, ((ListView) screen.findViewById(R.id.lv_sentence)).getCount());
	}

	@Test
	public void sentencesReorderByDragAndLongPressShowsTheDeleteButton() {
		db.insertSentence(new SentenceItem("one"));
		db.insertSentence(new SentenceItem("two"));
		db.insertSentence(new SentenceItem("three"));
		ManageSentence screen = Robolectric.buildActivity(ManageSentence.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_sentence);

		// Dragging row 2 to row 0 puts "three" first and saves that order.
		drag(list, 2, 0);
		assertEquals("[three, one, two]", sentences().toString());
		shadowOf(Looper.getMainLooper()).idle();

		View second = row(list, 1);
		assertEquals(View.GONE, second.findViewById(R.id.btn_del).getVisibility());
		// The press is near the left edge, away from the drag edge. Idling for the long-press
		// timeout fires the long press, which must show the row's delete button.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, second.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
		assertEquals(View.VISIBLE, second.findViewById(R.id.btn_del).getVisibility());

		// Deleting the second row removes "one" from the saved sentences.
		second.findViewById(R.id.btn_del).performClick();
		assertEquals("[three, two]", sentences().toString());
	}
}
