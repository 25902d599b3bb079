/*
 * Sends the book to the addresses ticked on the group screen through ShareUtils, or shows a toast
 * when none is ticked.
 */
package com.brasato.memories.groups;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.utils.ShareUtils;

final class GroupShareNextListener implements View.OnClickListener {
	final GroupShareActivity activity;

	GroupShareNextListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (activity.getSelectedEmails().length > 0) {
			// TAGGED and VIRTUAL books pass bookname as it stands; PDF books get the books folder
			// path in front. Any other type does nothing.
			if ("TAGGED".equals(activity.bookExtras.get("booktype"))) {
				// getSelectedEmails runs again here, rebuilding the array from contacts.
				ShareUtils.shareBook(activity, activity.bookExtras.getString("bookname"), activity.getSelectedEmails());
			} else if ("VIRTUAL".equals(activity.bookExtras.get("booktype"))) {
				ShareUtils.shareBook(activity, activity.bookExtras.getString("bookname"), activity.getSelectedEmails());
			} else if ("PDF".equals(activity.bookExtras.get("booktype"))) {
				String filePath = Environment.getExternalStorageDirectory() + "/BeautifulMemories/books/";
				ShareUtils.shareBookFile(activity, filePath + activity.bookExtras.getString("bookname"), activity.getSelectedEmails());
			}
		} else {
			Toast.makeText(activity.getBaseContext(), activity.getString(R.string.no_contacts), Toast.LENGTH_SHORT).show();
		}
	}
}
