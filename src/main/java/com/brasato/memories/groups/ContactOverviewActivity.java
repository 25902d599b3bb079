/*
 * Shows the share options for one book. The book's file, found from the extras, sets the size hint
 * and the single-person and default-share buttons. Each contact group with at least one reachable
 * address gets its own button. The group and people buttons open child screens with request code
 * 3899876. When one of them returns RESULT_OK with SUCCESS true, this screen finishes too. The
 * listeners share bookExtras with this activity, and the group listener also writes into it.
 */
package com.brasato.memories.groups;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmero.tools.NumberUtils;
import com.brasato.memories.BaseActivity;
import com.brasato.memories.R;

import java.io.File;
import java.text.MessageFormat;

/**
 * The Class ContactOverviewActivity.
 */
public class ContactOverviewActivity extends BaseActivity {

	/** The group icon. */
	private Drawable groupIcon;

	/** The book extras. */
	Bundle bookExtras;

	/**
	 * Load groups.
	 */
	private void loadGroups() {
		LinearLayout.LayoutParams params;

		// A single LayoutParams object is reused for every group button added in the loop below.
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 5, 10, 0);

		String[] projection = { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = ContactsContract.Groups.TITLE;

		Uri uri = ContactsContract.Groups.CONTENT_URI;
		// All contact groups, sorted by title, so the buttons appear in title order; this cursor
		// is closed after the loop.
		Cursor cur = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

		// Each kept group adds two views to this container: its button and a separator line.
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.shareButtons);

		while (cur.moveToNext()) {
			String title = cur.getString(cur.getColumnIndex(ContactsContract.Groups.TITLE));
			int groupId = cur.getInt(cur.getColumnIndex(ContactsContract.Groups._ID));

			String[] contactColumns = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID,
					ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID };

			// The group id is joined straight into the selection, matching the Data rows that
			// record membership in this group.
			selection = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=" + groupId;
			Cursor contacts = getContentResolver().query(ContactsContract.Data.CONTENT_URI, contactColumns, selection, null, null);

			final int GROUPS_SIZE = contacts.getCount();
			// large groups show their member count instead of counting e-mail addresses
			int memberCount = GROUPS_SIZE;
			final int CONTACT_ID_INDEX = contacts.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID);

			String[] emailColumns = { Email.DATA, Email.TYPE };
			// Under 30 members the count becomes the total number of e-mail addresses. Members
			// with 2, 0 and 1 addresses give 3. At 30 or more, the plain member count is kept and
			// the per-member queries are skipped.
			if (GROUPS_SIZE < 30) {
				memberCount = 0;
				for (contacts.moveToFirst(); contacts.isAfterLast() == false; contacts.moveToNext()) {
					Cursor emailCursor = managedQuery(Email.CONTENT_URI, emailColumns, Email.CONTACT_ID + "=?", new String[] { contacts.getString(CONTACT_ID_INDEX) },
							null);
					if (emailCursor != null) {
						memberCount += emailCursor.getCount();
						// The cursor is released from the activity's management before it is
						// closed here.
						stopManagingCursor(emailCursor);
						emailCursor.close();
					}
				}
			}
			contacts.close();

			// A group whose count is 0, such as a small group with no addresses, gets no button.
			if (memberCount > 0) {
				Button groupButton = new Button(getBaseContext());
				groupButton.setText(title + " (" + memberCount + ")");
				groupButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_button));
				groupButton.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
				groupButton
						.setCompoundDrawablesWithIntrinsicBounds(groupIcon, null, getResources().getDrawable(R.drawable.arrow), getResources().getDrawable(R.drawable.list_line));
				groupButton.setTextSize(18);
				groupButton.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
				groupButton.setCompoundDrawablePadding(10);
				groupButton.setTextColor(Color.BLACK);
				groupButton.setShadowLayer(1, 1, 1, Color.WHITE);
				groupButton.setLayoutParams(params);
				// The listener keeps this group's id so a click can pass it on in the extras.
				groupButton.setOnClickListener(new ContactOverviewGroupListener(this, groupId));
				buttonLayout.addView(groupButton);

				View horizontalLine = new View(this);

				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
				viewParams.setMargins(10, 3, 10, 0);
				horizontalLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.line_gradient));
				horizontalLine.setLayoutParams(viewParams);

				buttonLayout.addView(horizontalLine);

			}
		}
		cur.close();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CONTACT_OVERVIEW", "requestCode=" + requestCode + " resultCode=" + resultCode);
		// 3899876 is the code used by both the group and people listeners. The chooser started
		// with 8332889 by the share listener only reaches the log line above.
		if (3899876 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Bundle extras = data.getExtras();
				// A child screen reports success through SUCCESS true, and closing here returns
				// the user past the overview as well.
				if (extras != null && extras.getBoolean("SUCCESS", false)) {
					finish();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_contact_overview);
		setupActionBar(true, true, false, true);
		actionBar.setTitle(getString(R.string.share_book));

		Bundle extras = getIntent().getExtras();
		// With no extras the screen closes, and the return skips all the setup below.
		if (extras != null) {
			bookExtras = extras;
		} else {
			finish();
			return;
		}

		TextView overviewHint = (TextView) findViewById(R.id.hint);

		File file = null;

		// For VIRTUAL and TAGGED books, bookname is a full path. For PDF it is a file name inside
		// the books folder. Any other type leaves file null and leads to the empty-book toast.
		if ("VIRTUAL".equals(bookExtras.getString("booktype"))) {
			file = new File(bookExtras.getString("bookname"));
		} else if ("PDF".equals(bookExtras.getString("booktype"))) {
			String folder = Environment.getExternalStorageDirectory() + "/BeautifulMemories/books/";
			String pdfPath = folder + bookExtras.getString("bookname");
			file = new File(pdfPath);
		} else if ("TAGGED".equals(bookExtras.getString("booktype"))) {
			file = new File(bookExtras.getString("bookname"));
		}
		Log.d("CONTACT_OVERVIEW", "file=" + file);

		if (file != null && file.exists()) {
			// Bytes to megabytes: 5,242,880 bytes give 5.0, which is above 4, so the extended text
			// is used; 1,048,576 bytes give 1.0 and the standard text.
			double fileSize = file.length() / 1024.0 / 1024.0;
			double fileSizeRound = NumberUtils.roundTwoDecimals(fileSize);

			String standard = getResources().getString(R.string.books_size);
			String description = fileSizeRound > 4 ? getResources().getString(R.string.books_size_extended) : standard;
			// MessageFormat puts the rounded size into the chosen string's placeholder.
			overviewHint.setText(MessageFormat.format(description, fileSizeRound));

			Drawable bookIcon;
			LightingColorFilter iconFilter;

			// The filter multiplies each pixel by the main color and adds black, which adds
			// nothing, so the icons are tinted in the main color.
			iconFilter = new LightingColorFilter(getResources().getColor(R.color.main_color), Color.BLACK);
			bookIcon = getResources().getDrawable(R.drawable.ic_action_share_one);
			// groupIcon is kept in a field for loadGroups; on the missing-file path it stays null,
			// and group buttons then have no left icon.
			groupIcon = getResources().getDrawable(R.drawable.ic_action_share_group);
			Drawable defaultIcon = getResources().getDrawable(R.drawable.ic_action_share_apps);
			bookIcon.setColorFilter(iconFilter);
			groupIcon.setColorFilter(iconFilter);
			defaultIcon.setColorFilter(iconFilter);

			Button singleShareButton = (Button) findViewById(R.id.people);
			singleShareButton.setCompoundDrawablesWithIntrinsicBounds(bookIcon, null, null, null);
			singleShareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_button));
			singleShareButton.setOnClickListener(new ContactOverviewPeopleListener(this));

			Button defaultShareButton = (Button) findViewById(R.id.shareDefault);
			defaultShareButton.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null);
			defaultShareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_button));
			defaultShareButton.setOnClickListener(new ContactOverviewShareListener(this));

		} else {
			Toast.makeText(getBaseContext(), getString(R.string.empty_book), Toast.LENGTH_SHORT).show();
			finish();
		}

		// Runs after the icons are set, because every group button takes groupIcon as its left
		// drawable.
		loadGroups();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
