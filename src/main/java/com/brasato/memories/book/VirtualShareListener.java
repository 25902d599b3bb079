package com.brasato.memories.book;

import android.content.Intent;
import android.view.View;

import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.groups.ContactOverviewActivity;

/** Opens the contact overview to share a Book. */
final class VirtualShareListener implements View.OnClickListener {
	
	/** Reference to MainActivity. */
	private final BookGenerateVirtualActivity activity;
	
	/**
	 * Constructor for VirtualShareListener.
	 * @param ctx The calling activity.
	 */
	VirtualShareListener(BookGenerateVirtualActivity ctx) {
		activity = ctx;
	}
	
	@Override
	public final void onClick(final View v) {
		final Intent i = new Intent(activity.getBaseContext(), ContactOverviewActivity.class);
		// Path and theme are read at click time from the stored book, not at construction.
		// booktype is fixed to "VIRTUAL" for this screen.
		i.putExtra("bookname", activity.bookPath);
		i.putExtra("booktype", "VIRTUAL");
		i.putExtra("BOOKTHEME", activity.currentBook.comments);
		activity.startActivity(i);
	} 
	
}
