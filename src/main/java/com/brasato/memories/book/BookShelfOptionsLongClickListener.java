/*
 * On a long press, calls the activity's static showBookActions for the bound record, then shows
 * the activity's filterHelper at the pressed view.
 */
package com.brasato.memories.book;

import android.view.View;

import com.brasato.memories.database.EntryRecord;

final class BookShelfOptionsLongClickListener implements View.OnLongClickListener {

	final EntryRecord book;
	final BookShelfSlidingActivity activity;
	
	BookShelfOptionsLongClickListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		BookShelfSlidingActivity.showBookActions(this.activity, this.book);
		this.activity.filterHelper.show(v);
		// Returning true consumes the long press, so no ordinary click fires afterwards.
		return true;
	}

}
