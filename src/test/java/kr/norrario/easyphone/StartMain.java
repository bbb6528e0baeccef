/*
 * Boots the app's main activity under Robolectric against ContactsProvider, optionally registering
 * numbers first, then prints what the main screen shows: the centre message, each visible cell's
 * label and number, and the class of each view in the banner area. It asserts nothing, so a run
 * always passes unless setup throws.
 */
package kr.norrario.easyphone;

import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import host.contacts.ContactsProvider;

import kr.norrario.easyphone.activity.Main;
import kr.norrario.easyphone.db.RegistrationDatabase;
import kr.norrario.easyphone.model.ContactEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the Android host would and prints its main screen. Numbers to register
 * first may be given as -Dphones="Name:number,Name:number".
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
	@Test
	public void start() {
		// Registers ContactsProvider under the system contacts authority before Main is built, so
		// any query Main makes to that authority reaches this provider rather than finding none.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		String phones = System.getProperty("phones", "");
		// With the default empty property, split yields one empty entry, which has no colon and is
		// skipped; any other entry without a colon is ignored the same way.
		for (String entry : phones.split(",")) {
			if (entry.contains(":")) {
				// Limit 2 keeps later colons in the number: "Mum:01:23" gives the name "Mum" and
				// the number "01:23".
				String[] pair = entry.split(":", 2);
				new RegistrationDatabase(RuntimeEnvironment.getApplication()).insertPhone(
						new ContactEntry(pair[0].trim(), pair[1].trim()));
			}
		}
		// setup runs create, start, resume and visible; focus is delivered after that, so any work
		// Main does on gaining focus has run before the views are read.
		Main main = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();

		TextView message = main.findViewById(R.id.tv_center_message);
		System.out.println("Centre message"
				+ (message.getVisibility() == View.VISIBLE ? ": " + message.getText() : " hidden"));
		ViewGroup cells = main.findViewById(R.id.layout_cell_group);
		// Each child of the cell group is a row holding a left and a right cell.
		for (int i = 0; i < cells.getChildCount(); i++) {
			View line = cells.getChildAt(i);
			printCell(line.findViewById(R.id.layout_left_cell));
			printCell(line.findViewById(R.id.layout_right_cell));
		}
		ViewGroup banner = main.findViewById(R.id.layout_banner);
		for (int i = 0; i < banner.getChildCount(); i++) {
			System.out.println("Banner area: " + banner.getChildAt(i).getClass().getName());
		}
	}

	/**
	 * A row may lack a cell (null) or hide it; only visible cells are printed.
	 */
	private static void printCell(View cell) {
		if (cell != null && cell.getVisibility() == View.VISIBLE) {
			System.out.println("Cell: " + ((TextView) cell.findViewById(R.id.tv_cell_item)).getText()
					+ " " + ((TextView) cell.findViewById(R.id.tv_phone_number)).getText());
		}
	}
}
