// Stand-in for the device's contacts provider (a host service): it serves the phone rows that
// its caller inserts, with the columns and order that a query asks for.
package host.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactsProvider extends ContentProvider {
	private static final String[] COLUMNS = { Phone.DISPLAY_NAME, Phone.NUMBER };

	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	/**
	 * Selection is ignored, so every inserted row comes back, unlike the platform contacts
	 * provider, which filters by it.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] columns = projection != null ? projection : COLUMNS;
		List<ContentValues> sorted = new ArrayList<ContentValues>(rows);
		if (sortOrder != null) {
			String[] order = sortOrder.trim().split("\\s+");
			Comparator<ContentValues> byColumn = Comparator.comparing(
					(ContentValues v) -> String.valueOf(v.get(order[0])));
			sorted.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC")
					? byColumn.reversed() : byColumn);
		}
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : sorted) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return Phone.CONTENT_ITEM_TYPE;
	}

	/**
	 * Deletes nothing, unlike the platform provider.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Changes nothing, unlike the platform provider.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
