/*
 * Reads phone rows from Android's contacts provider and turns them into DeviceContact objects. The
 * Context is fetched once in the constructor, and the ContentResolver is taken from it on the
 * first query and then reused. getContacts calls getContact once per id. Exceptions are swallowed
 * and cursors closed in finally blocks, so callers get partial or empty lists, or null, instead.
 */
package com.melraro.waypointmessenger.data.services.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ContextResolverException;
import com.melraro.framework.data.sql.WhereClauseBuilder;
import com.melraro.waypointmessenger.data.services.adapters.dto.DeviceContact;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContactsProviderAdapter implements IContactsProviderAdapter {

	public final static Uri CONTACTS_URI = ContactsContract.Data.CONTENT_URI;
	public final static Uri PHONE_URI = Phone.CONTENT_URI;

	private ContentResolver _contentResolver;
	private Context _context;

	@Inject
	public ContactsProviderAdapter() {
		// A ContextResolverException is only printed and leaves _context null; the first query
		// then fails inside the callers' catch blocks.
		try {
			_contentResolver = null;
			_context = ContextResolver.getContext();
		} catch (ContextResolverException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<DeviceContact> getAllContactsWithSMS() {
		List<DeviceContact> ret;

		Cursor cursor = null;

		ret = new ArrayList<DeviceContact>();

		try {
			// With no projection, selection or sort, every phone row of every contact comes back;
			// a contact with several numbers gives several rows.
			cursor = _getContentResolver().query(
					Phone.CONTENT_URI, 
					null, 
					null, 
					null, 
					null);
			
			// An exception from a null cursor or any getter ends the scan, and the list keeps only
			// the contacts added before it.
			while (cursor.moveToNext()) {
				long id;
				String display_name;
				String number;
				int type;
				String photo_uri;
				
				// This _id is the phone data row's id, which is the same column getContact selects
				// on.
				id = cursor.getLong(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				display_name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				number = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				type = cursor
						.getInt(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
				photo_uri = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
	
				// Only mobile numbers can receive SMS
				if (type == Phone.TYPE_MOBILE) {
					DeviceContact deviceContact = new DeviceContact();
	
					deviceContact.setDisplayName(display_name);
					deviceContact.setContactsApiId(id);
					deviceContact.setNumber(number);
					deviceContact.setPhotoUri(photo_uri);
	
					ret.add(deviceContact);
				}
			}
		} catch (Exception ex) {

		} finally {
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
		}

		return ret;
	}

	@Override
	public List<DeviceContact> getContacts(long[] contactAPIIds) {
		List<DeviceContact> ret;
		DeviceContact deviceContact;

		ret = new ArrayList<DeviceContact>();

		// Ids are looked up in input order, and an id with no row adds a null entry; an empty
		// array gives an empty list.
		for (long id : contactAPIIds) {
			deviceContact = this.getContact(id);
			ret.add(deviceContact);
		}

		return ret;
	}

	@Override
	public DeviceContact getContact(long contactAPIId) {
		DeviceContact ret = null;
		Cursor cursor = null;

		try {
			WhereClauseBuilder wcb = WhereClauseBuilder
					.newInstance()
					.column(ContactsContract.CommonDataKinds.Phone._ID)
					.eq()
					.parm(
							Long.valueOf(contactAPIId));

			// Retrieve the data at this id.
			cursor = _getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					wcb.toString(),
					wcb.getArgs(),
					null);					

			// Only the first matching row is used, and with no row ret stays null. Unlike the bulk
			// scan, no mobile check is made and no photo URI is set.
			if (cursor.moveToNext()) {
				long id = cursor
						.getLong(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				String display_name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String number = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				int type = cursor
						.getInt(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

				ret = new DeviceContact();
				ret.setDisplayName(display_name);
				ret.setContactsApiId(id);
				ret.setNumber(number);
			}
		} catch (Exception ex) {

		} finally {
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
		}

		return ret;
	}

	private ContentResolver _getContentResolver() {
		if (_contentResolver == null) {
			_contentResolver = _context.getContentResolver();
		}
		return _contentResolver;
	}

	/**
	 * Returns a cursor over CONTACTS_URI with the id, thumbnail and display name columns. An id of
	 * -1 queries with no selection and returns all rows; any other id is bound as a selection
	 * argument.
	 */
	private Cursor _queryContactsProvider(ContentResolver cr, long id) {
		Cursor ret;
		WhereClauseBuilder where;

		String[] fields = new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
				ContactsContract.Contacts.DISPLAY_NAME };

		if (id == -1) {
			where = WhereClauseBuilder
					.newInstance()
					.column(
							ContactsContract.Contacts.HAS_PHONE_NUMBER)
					.eq()
					.parm(Integer.valueOf(1));

			ret = cr
					.query(CONTACTS_URI, fields, null, null, null);
		} else {

			where = WhereClauseBuilder
					.newInstance()
					.column(
							ContactsContract.Contacts._ID)
					.eq()
					.parm(Long.valueOf(id));

			ret = cr
					.query(CONTACTS_URI, fields, where.toString(),
							where.getArgs(), null);
		}

		return ret;
	}
}
