/*
 * Lists every e-mail address in the device's contacts, one checkable row per address, sorted by
 * display name. The user can share the book with the ticked addresses or through a separate e-mail
 * button. Row taps keep selectedEmails up to date, and the send and next listeners read it. The
 * list is loaded once in onCreate, so ticks last for the life of the screen. A share request
 * returning RESULT_OK sends SUCCESS true back to the overview and finishes.
 */
package com.brasato.memories.groups;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class PeopleShareActivity.
 */
public class PeopleShareActivity extends BaseActivity {

	/** The book extras. */
	Bundle bookExtras;

	/** The selected emails. */
	List selectedEmails = new ArrayList();

	/** The checked states. */
	ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

	/**
	 * Load contacts.
	 */
	private void loadContacts() {
		// Must be empty before the adapter appends one flag per entry, so positions match.
		checkedStates.clear();

		String[] projection = { Data._ID, Data.DISPLAY_NAME, Email.DATA, Data.PHOTO_ID };

		// Querying the e-mail table directly gives one row per address, so a contact with three
		// addresses appears three times.
		Cursor cur = getContentResolver().query(Email.CONTENT_URI, projection, null, null, Data.DISPLAY_NAME);

		final int EMAIL_INDEX = cur.getColumnIndexOrThrow(Email.DATA);
		final int NAME_INDEX = cur.getColumnIndexOrThrow(Data.DISPLAY_NAME);

		PeopleAdapter adapter = new PeopleAdapter(this, this);

		// Each entry starts unticked and takes the address and contact name of its row.
		for (cur.moveToFirst(); cur.isAfterLast() == false; cur.moveToNext()) {
			PeopleEntry entry = new PeopleEntry(this, (byte) 0);
			entry.email = cur.getString(EMAIL_INDEX);
			entry.displayName = cur.getString(NAME_INDEX);

			adapter.addEntry(entry);
		}
		// Every row has been copied into entries, so the adapter needs no cursor.
		cur.close();

		ListView contactList = (ListView) findViewById(R.id.list);
		contactList.setAdapter(adapter);
		// Taps on rows go through PeopleItemClickListener, which keeps selectedEmails up to date.
		contactList.setOnItemClickListener(new PeopleItemClickListener(this));

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("PEOPLE_SHARE", "requestCode=" + requestCode + " resultCode=" + resultCode);
		// Both codes end the screen on success; any other code or result is only logged.
		if (8333329 == requestCode || 8332889 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Intent mainIntent = new Intent();
				// Return values to share book
				mainIntent.putExtra("SUCCESS", true);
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
		setContentView(R.layout.groups_people_share);
		setupActionBar(true, true, false, true);
		actionBar.setTitle(getString(R.string.people));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bookExtras = extras;
		} else {
			finish();
		}

		Button emailButton = (Button) findViewById(R.id.seperateEmail);

		LightingColorFilter filter;
		Drawable emailIcon;

		// The icon is tinted in the envelope color: each pixel is multiplied by it, and adding
		// black changes nothing.
		filter = new LightingColorFilter(getResources().getColor(R.color.envelope_color), Color.BLACK);
		emailIcon = getResources().getDrawable(R.drawable.ic_action_email);
		emailIcon.setColorFilter(filter);
		emailButton.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, getResources().getDrawable(R.drawable.arrow), null);
		emailButton.setOnClickListener(new PeopleShareSendListener(this));

		Button contactsButton = (Button) findViewById(R.id.contacts);
		contactsButton.setOnClickListener(new PeopleShareContactsListener(this));

		Button nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(new PeopleShareNextListener(this));

		loadContacts();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
