package com.brasato.memories.groups;

import android.util.Log;
import android.os.Environment;
import android.view.View;

import com.brasato.memories.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

final class PeopleShareSendListener implements View.OnClickListener {
	final PeopleShareActivity activity;

	PeopleShareSendListener(PeopleShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// selectedEmails is replaced by a new empty list before the share calls below, so they
		// receive an empty array and the addresses are chosen in the e-mail app. The ticked
		// addresses are put back for the next button.
		List ticked = activity.selectedEmails;
		activity.selectedEmails = new ArrayList();
		Log.d("PEOPLE_SHARE", "number of email addresses=" + activity.selectedEmails.size());
		// Routing matches the next button: TAGGED and VIRTUAL pass bookname as is, PDF prefixes
		// the books folder, and other types do nothing.
		if ("TAGGED".equals(activity.bookExtras.get("booktype"))) {
			ShareUtils.shareBook(activity, activity.bookExtras.getString("bookname"),
					(String[]) activity.selectedEmails.toArray(new String[activity.selectedEmails.size()]));
		} else if ("VIRTUAL".equals(activity.bookExtras.get("booktype"))) {
			ShareUtils.shareBook(activity, activity.bookExtras.getString("bookname"),
					(String[]) activity.selectedEmails.toArray(new String[activity.selectedEmails.size()]));
		} else if ("PDF".equals(activity.bookExtras.get("booktype"))) {
			String filePath = Environment.getExternalStorageDirectory() + "/BeautifulMemories/books/";
			ShareUtils.shareBookFile(activity, filePath + activity.bookExtras.getString("bookname"),
					(String[]) activity.selectedEmails.toArray(new String[activity.selectedEmails.size()]));
		}
		activity.selectedEmails = ticked;
	}
}
