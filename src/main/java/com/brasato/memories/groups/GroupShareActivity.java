/*
 * Lists the e-mail addresses of one contact group's members, one checkable row per address, and
 * shares the book with the ticked ones. onResume rebuilds the list from the group id in the
 * extras. The adapter fills checkedStates as entries are added, and the view holder fills contacts
 * as rows are bound. getSelectedEmails reads the ticked entries for the next button. When a share
 * request returns RESULT_OK, the screen returns SUCCESS true to the overview and finishes.
 */
package com.brasato.memories.groups;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.widget.ListView;

import com.telmero.ui.FrogButton;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Class GroupShareActivity.
 */
public class GroupShareActivity extends BaseActivity {

	/** The book extras. */
	Bundle bookExtras;

	/** The group id. */
	private int groupId;

	/** The contact list. */
	private ListView contactList;

	/** The contacts. */
	List contacts;

	/** The checked states. */
	ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

	/**
	 * Gets the selected emails.
	 *
	 * @return the selected emails
	 */
	final String[] getSelectedEmails() {
		List<String> selectedEmails = new ArrayList<String>();

		// Walks contacts, which holds only entries whose rows have been bound, and keeps each
		// ticked address in list order. With nothing ticked the result is an empty array.
		Iterator<ContactEntry> contactItetor = contacts.iterator();
		while (contactItetor.hasNext()) {
			ContactEntry contactItem = contactItetor.next();
			if (contactItem.selected) {
				selectedEmails.add(contactItem.email);
			}
		}

		return selectedEmails.toArray(new String[selectedEmails.size()]);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("GROUP_SHARE", "requestCode=" + requestCode + " resultCode=" + resultCode);
		// Both codes end the screen on success; any other code or result is only logged.
		if (8333329 == requestCode || 8332889 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Intent mainIntent = new Intent();
				// Return values to share book
				mainIntent.putExtra("SUCCESS", true);
				// The overview checks SUCCESS under its own request code and then finishes as
				// well.
				setResult(Activity.RESULT_OK, mainIntent);
				finish();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_group_share);
		setupActionBar(true, true, false, true);
		actionBar.setTitle(getString(R.string.people));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bookExtras = extras;
			// GROUPID is put in by the overview's group listener; a missing key reads as 0.
			groupId = bookExtras.getInt("GROUPID");
		} else {
			finish();
		}

		FrogButton nextButton = (FrogButton) findViewById(R.id.next);
		nextButton.setOnClickListener(new GroupShareNextListener(this));

		FrogButton contactsButton = (FrogButton) findViewById(R.id.contacts);
		contactsButton.setOnClickListener(new GroupShareContactsListener(this));

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Above 50 bound entries the list is emptied; onResume replaces it with a new list in any
		// case.
		if (contacts.size() > 50) {
			contacts.clear();
		}

		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Must be empty before the new adapter appends one flag per entry, or the positions would
		// shift.
		checkedStates.clear();

		Cursor cur;

		String[] projection = { Data._ID, Data.DISPLAY_NAME, "data1", ContactsContract.CommonDataKinds.Phone.CONTACT_ID, "data1", Data.PHOTO_ID };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = Data.DISPLAY_NAME;

		Uri uri = Data.CONTENT_URI;
		// Matches the Data rows that record membership in this group, one per member, sorted by
		// display name.
		selection = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=" + groupId;
		cur = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

		final int CONTACT_ID_INDEX = cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

		int NAME_INDEX = cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

		String[] emailColumns;

		GroupContactAdapter adapter = new GroupContactAdapter(this, this);

		for (cur.moveToFirst(); cur.isClosed() == false && cur.isAfterLast() == false; cur.moveToNext()) {

			int ID = cur.getInt(CONTACT_ID_INDEX);
			emailColumns = new String[] { Email.DATA, Email.TYPE };
			// One e-mail query per member. Each address becomes its own entry carrying the
			// member's name, so a member with two addresses gives two rows.
			Cursor emailCursor = managedQuery(Email.CONTENT_URI, emailColumns, Email.CONTACT_ID + "=?", new String[] { String.valueOf(ID) }, null);
			if (emailCursor != null) {
				emailCursor.moveToFirst();

				final int EMAIL_INDEX = emailCursor.getColumnIndexOrThrow(Email.DATA);
				while (!emailCursor.isAfterLast()) {
					// New entries start unticked, so ticks are lost whenever the list is rebuilt
					// on resume.
					ContactEntry entry = new ContactEntry(this, (byte) 0);
					entry.email = emailCursor.getString(EMAIL_INDEX);
					entry.displayName = cur.getString(NAME_INDEX);
					adapter.addEntry(entry);
					emailCursor.moveToNext();
				}
				// The cursor is released from the activity's management before it is closed.
				stopManagingCursor(emailCursor);
				emailCursor.close();
			}
		}
		stopManagingCursor(cur);
		cur.close();

		// A new empty list on each resume; it fills only as getView binds rows.
		contacts = new ArrayList<ContactEntry>();

		contactList = (ListView) findViewById(R.id.list);
		contactList.setAdapter(adapter);

	}
}
