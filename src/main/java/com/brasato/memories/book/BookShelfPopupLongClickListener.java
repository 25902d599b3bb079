package com.brasato.memories.book;

import android.view.View;

import com.brasato.memories.database.EntryRecord;

final class BookShelfPopupLongClickListener implements View.OnLongClickListener {

	final BookShelfSlidingActivity activity;
	final EntryRecord book;
	
	BookShelfPopupLongClickListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		BookShelfSlidingActivity.showRemoveActions(this.activity, this.book);
		this.activity.filterHelper.show(v);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

}
