package com.brasato.memories.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. It answers the share screens' queries on groups, data (group memberships) and
 * data/emails from an in-memory SQLite database, with their own projection, selection and sort
 * order. The start command and the tests register it with
 * Robolectric.setupContentProvider(ContactsStubProvider.class, ContactsContract.AUTHORITY) and put
 * contacts in with addGroup, addContact and addToGroup.
 */
public class ContactsStubProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contact_groups (_id INTEGER PRIMARY KEY, title TEXT)");
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_id INTEGER)");
		// data1 has no type: a membership keeps the group id as a number, an e-mail row its address.
		db.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1, data2 INTEGER)");
		db.execSQL("CREATE VIEW data AS SELECT data_rows._id AS _id, contact_id, mimetype, data1, data2, display_name, photo_id"
				+ " FROM data_rows JOIN contacts ON contacts._id = contact_id");
		return true;
	}

	public long addGroup(String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		return db.insert("contact_groups", null, values);
	}

	/** A contact with one e-mail row (type home) per address. */
	public long addContact(String displayName, String... emails) {
		ContentValues values = new ContentValues();
		values.put("display_name", displayName);
		long contactId = db.insert("contacts", null, values);
		for (String email : emails) {
			values = dataRow(contactId, Email.CONTENT_ITEM_TYPE);
			values.put("data1", email);
			values.put("data2", Email.TYPE_HOME);
			db.insert("data_rows", null, values);
		}
		return contactId;
	}

	public void addToGroup(long contactId, long groupId) {
		ContentValues values = dataRow(contactId, GroupMembership.CONTENT_ITEM_TYPE);
		values.put("data1", groupId);
		db.insert("data_rows", null, values);
	}

	private static ContentValues dataRow(long contactId, String mimetype) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("mimetype", mimetype);
		return values;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		String path = uri.getPath();
		if ("/groups".equals(path)) {
			builder.setTables("contact_groups");
		} else if ("/data".equals(path)) {
			builder.setTables("data");
		} else if ("/data/emails".equals(path)) {
			builder.setTables("data");
			builder.appendWhere("mimetype = ");
			builder.appendWhereEscapeString(Email.CONTENT_ITEM_TYPE);
		} else {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
