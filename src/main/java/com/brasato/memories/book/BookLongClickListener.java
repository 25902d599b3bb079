package com.brasato.memories.book;

import android.view.View;

import com.brasato.memories.database.EntryRecord;

/**
 * Long click listener on a book of the book shelf.
 * 
 */
/* package */final class BookLongClickListener implements View.OnLongClickListener {
	final BookShelfSlidingActivity activity;
	final EntryRecord book;

	BookLongClickListener(BookShelfSlidingActivity activity, EntryRecord book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final boolean onLongClick(final View v) {
		// showDeleteActions runs before the filter helper is shown.
		BookShelfSlidingActivity.showDeleteActions(this.activity, this.book);
		this.activity.filterHelper.show(v);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
