package com.brasato.memories.book;

import android.util.Log;

import com.brasato.memories.book.helpers.BookSize;
import com.brasato.memories.book.helpers.ThemeResources;
import com.brasato.memories.flipbook.BookBuilder;

final class ZipCreationRunnable implements Runnable {

	final BookShelfSlidingActivity activity;
	final String folder;
	final String tagName;
	
	ZipCreationRunnable(BookShelfSlidingActivity activity, String folder, String tagName){
		this.activity = activity;
		this.folder = folder;
		this.tagName = tagName;
	}
	
	@Override
	public final void run() {
		// Create Resources
		ThemeResources rs = new ThemeResources(this.activity.getBaseContext(), 0L, this.folder, BookSize.VIRTUAL);
		BookBuilder builder = new BookBuilder(rs, this.activity.getBaseContext());
		// pendingTitle is set before the post, so taggedBookReadyRunnable sees the new file
		// name. The handler runs it on its own thread.
		this.activity.pendingTitle = builder.createBookFile(this.tagName, ".core_purple");
		Log.d("BOOK_SHELF", "ZipFile Created="+this.activity.pendingTitle);
		this.activity.refreshHandler.post(this.activity.taggedBookReadyRunnable);
	}

}
