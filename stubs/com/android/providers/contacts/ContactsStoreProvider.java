// Stand-in for the phone's contacts store (the ContactsContract provider, authority
// com.android.contacts): a plain in-memory replacement holding phone rows only, written for this
// project's ContactsProviderAdapter. Not in the manifest; the start under Robolectric and the tests
// register it with Robolectric.setupContentProvider(ContactsStoreProvider.class,
// "com.android.contacts").
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps phone rows in memory: _id, display_name, data1 (the number), data2 (the type) and
 * photo_thumb_uri. Every query is answered from those rows whatever its uri, with all five columns
 * whatever its projection; a selection (the adapter's "_id = ?") keeps the row whose _id is the
 * first argument. The sort order is ignored.
 */
public class ContactsStoreProvider extends ContentProvider {

	private static final String[] COLUMNS = new String[] { Phone._ID, Phone.DISPLAY_NAME,
			Phone.NUMBER, Phone.TYPE, Phone.PHOTO_THUMBNAIL_URI };

	private final List<Object[]> _rows = new ArrayList<Object[]>();
	private long _lastId = 0;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);

		for (Object[] row : _rows) {
			if (selection == null || row[0].equals(Long.valueOf(selectionArgs[0])))
				cursor.addRow(row);
		}

		return cursor;
	}

	/**
	 * Adds a phone row; _id is the next free id when the values have none.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Long id = values.getAsLong(Phone._ID);
		if (id == null)
			id = Long.valueOf(_lastId + 1);
		_lastId = Math.max(_lastId, id.longValue());

		_rows.add(new Object[] { id, values.getAsString(Phone.DISPLAY_NAME),
				values.getAsString(Phone.NUMBER), values.getAsInteger(Phone.TYPE),
				values.getAsString(Phone.PHOTO_THUMBNAIL_URI) });

		return ContentUris.withAppendedId(Phone.CONTENT_URI, id.longValue());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
