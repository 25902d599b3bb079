package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.flipbook.FlipBookActivity;

/**
 * This class handles the launching of the Book View activity
 * {@link FlipBookActivity} for the book entry.
 *
 */
final class FlipBookClickListener implements View.OnClickListener {
	
	/** The activity that called this class. */
	final BookShelfSlidingActivity activity;
	
	/** The book entry record that should be opened. */
	final EntryRecord book;

	FlipBookClickListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(this.activity.getBaseContext(), FlipBookActivity.class);
		// The entry's imageUri travels under "TAG". The tagged shelf's Open item starts the same
		// activity with the same extra.
		i.putExtra("TAG", book.imageUri);
		this.activity.startActivity(i);
	}

}
