/*
 * Handles a choice from the popup of a tagged book. Position 0 starts FlipBookActivity with the
 * record's imageUri as the TAG extra, the same launch FlipBookClickListener makes. Position 1
 * passes the record's location and imageUri to the activity's static createBook.
 */
package com.brasato.memories.book;

import android.content.Intent;

import com.telmero.ui.quickaction.FilterController;
import com.telmero.ui.quickaction.ItemDialogListener;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.flipbook.FlipBookActivity;

final class BookShelfTaggedDialogListener implements ItemDialogListener {
	
	final BookShelfSlidingActivity activity;
	final EntryRecord book;
	
	BookShelfTaggedDialogListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public final void onItemSelected(FilterController dialog, int itemPosition){
		switch(itemPosition){
			case 0:	// Open
					Intent i = new Intent(this.activity.getBaseContext(), FlipBookActivity.class);
					i.putExtra("TAG", this.book.imageUri);
					this.activity.startActivity(i);
					break;
					
			case 1:	// Details
					BookShelfSlidingActivity.createBook(this.activity, this.book.location, this.book.imageUri);
					break;
					
			default:
					break;
		}
	}

}
