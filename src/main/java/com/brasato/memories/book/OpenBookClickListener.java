/*
 * On click, opens a shelf book in the flip book viewer. The book record's themeName is passed as
 * the ZIPFILE extra and the lookup name of its storeSource as LOCATION.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.flipbook.ClientFlipBookActivity;

/**
 * Click listener that opens the clicked book in the flip book viewer.
 * 
 */
/* package */final class OpenBookClickListener implements View.OnClickListener {
	final BookShelfSlidingActivity activity;
	final EntryRecord book;

	OpenBookClickListener(BookShelfSlidingActivity activity, EntryRecord book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity.getBaseContext(), ClientFlipBookActivity.class);
		intent.putExtra("ZIPFILE", this.book.themeName);
		// A null storeSource on the record throws a NullPointerException here.
		intent.putExtra("LOCATION",
				this.book.storeSource.getLookupName());
		this.activity.startActivity(intent);
	}
}
