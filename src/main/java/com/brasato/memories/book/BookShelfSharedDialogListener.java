/*
 * Handles a choice from the popup of a book received from friends. Position 0 opens it in
 * ClientFlipBookActivity. Position 1 removes its view from the friends shelf, deletes the file
 * named themeName inside the folder held in the record's format field, and then deletes the
 * tbl_shared_books row whose ID is the record's entryId.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.util.Log;

import com.telmero.ui.quickaction.FilterController;
import com.telmero.ui.quickaction.ItemDialogListener;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.flipbook.ClientFlipBookActivity;

import java.io.File;

final class BookShelfSharedDialogListener implements ItemDialogListener {

	final BookShelfSlidingActivity activity;
	final EntryRecord book;
	
	BookShelfSharedDialogListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public final void onItemSelected(FilterController dialog, int itemPosition){
		switch(itemPosition){
			case 0:	// Open
					Log.d("BOOK_SHELF", "ZIPFILE="+this.book.themeName+" PATH="+this.book.format);
					Intent i = new Intent(this.activity.getBaseContext(), ClientFlipBookActivity.class);
					i.putExtra("ZIPFILE", this.book.themeName);
					// storeSource is dereferenced here, so a record with a null storeSource throws
					// a NullPointerException when opened.
					i.putExtra("LOCATION", this.book.storeSource.getLookupName());
					this.activity.startActivity(i);
					break;
					
			case 1:	// Delete
					BookShelfHorizonalScollView friendsShelf = (BookShelfHorizonalScollView)this.activity.findViewById(R.id.friendsShelf);
					friendsShelf.removeItemView(this.book);
					Log.d("BOOK_SHELF", "File="+this.book.themeName+" PATH="+this.book.format);
					File file = new File(this.book.format, this.book.themeName);
					// A missing file is skipped, and the result of delete is not checked, so the
					// database row is deleted either way.
					if(file.exists()){
						file.delete();
					}
					/*
					 * Also remove entry in SharedBooks Database
					 */
					DBAdaptor dbAdaptor = new DBAdaptor(this.activity.getBaseContext());
					dbAdaptor.open();
					dbAdaptor.delete("tbl_shared_books", "ID="+this.book.entryId);
					dbAdaptor.close();
					break;
					
			default:
					break;
		}
	}

}
