/*
 * Builds the book file for the activity's tag in the background with a virtual-size theme and
 * stores its name on the activity. On completion it dismisses the progress dialog and opens
 * ContactOverviewActivity with that name and type TAGGED. Cancellation sets the builder's stopped
 * flag.
 */
package com.brasato.memories.flipbook;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.ThemeResources;
import com.brasato.memories.groups.ContactOverviewActivity;

final class ZipBuildTask extends AsyncTask {

	final FlipBookActivity activity; 
	BookBuilder loader;
	
	ZipBuildTask(FlipBookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] arg0) {
		ThemeResources res = new ThemeResources(activity.getBaseContext(), 1L, activity.theme, BookSize.VIRTUAL);
		loader = new BookBuilder(res, activity.getBaseContext());
		// The name is written here on the background thread and read in onPostExecute on the main
		// thread.
		activity.bookName = loader.createBookFile(activity.tagName, ".core_purple");
		Log.d("FLIP_BOOK", "ZipFile Created=" + activity.bookName);
		return null;
	}

	@Override
	protected final void onCancelled() {
		Log.d("FLIP_BOOK", "onCancelled(" + ")");
		// A task cancelled before its background work started has no loader.
		if (loader != null) {
			loader.stopped = true;
		}
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		activity.progressDialog.dismiss();
		Intent intent = new Intent(activity.getBaseContext(), ContactOverviewActivity.class);
        intent.putExtra("bookname", activity.bookName);
        intent.putExtra("booktype", "TAGGED");
        activity.startActivity(intent);
	}
}
