/*
 * Posted after ZipCreationRunnable has built a tagged book file: it dismisses the progress dialog
 * and opens ContactOverviewActivity to share pendingTitle as a TAGGED book.
 */
package com.brasato.memories.book;

import android.content.Intent;

import com.brasato.memories.groups.ContactOverviewActivity;

final class TaggedBookReadyRunnable implements Runnable {
	
	final BookShelfSlidingActivity activity;
	
	TaggedBookReadyRunnable(BookShelfSlidingActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		// With no progress dialog set, nothing happens, and the share screen does not open either.
		if(this.activity.progressDialog != null){
			this.activity.progressDialog.dismiss();
			Intent i = new Intent(this.activity.getBaseContext(), ContactOverviewActivity.class);
			i.putExtra("bookname", this.activity.pendingTitle);
			i.putExtra("booktype", "TAGGED");
			this.activity.startActivity(i);
		}
	}

}
