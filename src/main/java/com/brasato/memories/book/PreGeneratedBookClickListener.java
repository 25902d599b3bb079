/*
 * Starts PreGeneratedFlipBookActivity with the record's themeName as the ZIPFILE extra, the same
 * launch as option 0 in the popup of a pre-generated book.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.flipbook.PreGeneratedFlipBookActivity;

/**
 * View a pre-generated book without having to regenerate it.
 *
 */
final class PreGeneratedBookClickListener implements View.OnClickListener {

	final EntryRecord book;
	final BookShelfSlidingActivity activity;
	
	PreGeneratedBookClickListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(this.activity.getBaseContext(), PreGeneratedFlipBookActivity.class);
		// themeName is passed on as it is; no check here confirms that the file exists.
		i.putExtra("ZIPFILE", book.themeName);
		this.activity.startActivity(i);
	}

}
