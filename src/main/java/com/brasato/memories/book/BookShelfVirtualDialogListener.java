/*
 * Handles a choice from the popup of a pre-generated book. Position 0 opens it in
 * PreGeneratedFlipBookActivity by its themeName, 1 starts ContactOverviewActivity to share it, and
 * 2 hides it from the shelf. Any other position does nothing.
 */
package com.brasato.memories.book;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;

import com.telmero.ui.quickaction.FilterController;
import com.telmero.ui.quickaction.ItemDialogListener;
import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.flipbook.PreGeneratedFlipBookActivity;
import com.brasato.memories.groups.ContactOverviewActivity;

final class BookShelfVirtualDialogListener implements ItemDialogListener {

	final BookShelfSlidingActivity activity;
	final EntryRecord book;
	
	BookShelfVirtualDialogListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public final void onItemSelected(FilterController dialog, int itemPosition){
		switch(itemPosition){
			case 0:	// Open
					Intent i = new Intent(this.activity.getBaseContext(), PreGeneratedFlipBookActivity.class);
					
					i.putExtra("ZIPFILE", this.book.themeName);
					this.activity.startActivity(i);
					break;
					
					
			case 1:	// Share
					// The share path starts from Environment's external storage directory rather
					// than the activity's externalStorageDir, and bookname carries this full path,
					// not just the file name.
					String bookPath = Environment.getExternalStorageDirectory()+"/BeautifulMemories/virtual/"+this.book.themeName;
					Intent intent = new Intent(this.activity.getBaseContext(), ContactOverviewActivity.class);
					intent.putExtra("bookname", bookPath);
					intent.putExtra("booktype", "VIRTUAL");
					this.activity.startActivity(intent);
					break;
				
			case 2: // Remove from Shelf
					BookShelfHorizonalScollView virtualShelf = (BookShelfHorizonalScollView)this.activity.findViewById(R.id.virtualShelf);
					// Removal only hides the book: the view leaves virtualShelf and the tbl_books
					// row for this entryId gets DISPLAY_IN_SHELF set to 0, while the row itself
					// and the book file are left in place.
					virtualShelf.removeItemView(this.book);
					DBAdaptor dbAdaptor = new DBAdaptor(this.activity.getBaseContext());
					dbAdaptor.open();
					long id = this.book.entryId;
					ContentValues newvalues = new ContentValues();
					newvalues.put("DISPLAY_IN_SHELF", 0);
					dbAdaptor.update("tbl_books", newvalues, "ID="+id);
					dbAdaptor.close();
					break;
					
			default:
					break;
		}
	}

}
