/*
 * Sends the book to the addresses in selectedEmails through ShareUtils, picking the call by book
 * type.
 */
package com.brasato.memories.groups;

import android.util.Log;
import android.os.Environment;
import android.view.View;

import com.brasato.memories.utils.ShareUtils;

final class PeopleShareNextListener implements View.OnClickListener {
	final PeopleShareActivity activity;

	PeopleShareNextListener(PeopleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Log.d("PEOPLE_SHARE", "number of email addresses=" + activity.selectedEmails.size());
		// There is no check for an empty selection here, so an empty array can be passed on.
		if ("TAGGED".equals(activity.bookExtras.get("booktype"))) {
			// The array keeps the order in which the addresses were ticked.
			ShareUtils.shareBook(activity, activity.bookExtras.getString("bookname"),
					(String[]) activity.selectedEmails.toArray(new String[activity.selectedEmails.size()]));
		} else if ("VIRTUAL".equals(activity.bookExtras.get("booktype"))) {
			ShareUtils.shareBook(activity, activity.bookExtras.getString("bookname"),
					(String[]) activity.selectedEmails.toArray(new String[activity.selectedEmails.size()]));
		} else if ("PDF".equals(activity.bookExtras.get("booktype"))) {
			// PDF books are found by name in the books folder on external storage; the other types
			// pass bookname unchanged.
			String filePath = Environment.getExternalStorageDirectory() + "/BeautifulMemories/books/";
			ShareUtils.shareBookFile(activity, filePath + activity.bookExtras.getString("bookname"),
					(String[]) activity.selectedEmails.toArray(new String[activity.selectedEmails.size()]));
		}
	}
}
