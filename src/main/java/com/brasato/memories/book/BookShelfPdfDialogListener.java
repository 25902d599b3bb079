/*
 * Handles a choice from the popup list of a PDF book on the shelf, keyed by item position.
 * Position 0 opens the file in a PDF reader, 1 starts ContactOverviewActivity to share it, and 2
 * takes it off the shelf view and passes it to the activity's deleteBook. Any other position does
 * nothing.
 */
package com.brasato.memories.book;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telmero.ui.quickaction.FilterController;
import com.telmero.ui.quickaction.ItemDialogListener;
import com.brasato.memories.R;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.groups.ContactOverviewActivity;

import java.io.File;

final class BookShelfPdfDialogListener implements ItemDialogListener {

	final BookShelfSlidingActivity activity;
	final EntryRecord book;
	
	BookShelfPdfDialogListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public final void onItemSelected(FilterController dialog, int itemPosition){
		switch(itemPosition){
			case 0:	// Open in PDF reader
					try {
						// The path joins the activity's externalStorageDir, the fixed books folder
						// and the record's themeName, so themeName serves as the PDF file name
						// here.
						File file = new File(this.activity.externalStorageDir, "/BeautifulMemories/books" + File.separator + this.book.themeName);
						Uri path = Uri.fromFile(file);
						Intent intent = new Intent();
						// The intent is bound to one fixed package and sets no action; if nothing
						// can handle it, startActivity throws, and the catch shows a short error
						// toast.
						intent.setPackage("com.adobe.reader");
						intent.setDataAndType(path, "application/pdf");
						this.activity.startActivity(intent);
					}catch(Exception e){
						Toast.makeText(this.activity.getBaseContext(), this.activity.getString(R.string.pdf_error), Toast.LENGTH_SHORT).show();
					}
					break;
				
			case 1:	// Share
					// Share sends the file name, the fixed type tag PDF, the record's entryId and
					// its location as extras.
					Intent i = new Intent(this.activity.getBaseContext(), ContactOverviewActivity.class);
					i.putExtra("bookname", this.book.themeName);
					i.putExtra("booktype", "PDF");
					i.putExtra("BOOK_ID", this.book.entryId);
					i.putExtra("BOOKTHEME", this.book.location);
					this.activity.startActivity(i);
					break;
					
			case 2: // Remove from Shelf
					BookShelfHorizonalScollView pdfShelf = (BookShelfHorizonalScollView)this.activity.findViewById(R.id.pdfShelf);
					// The view is dropped from the shelf first, then the activity's
					// deleteBook is called with the same book.
					pdfShelf.removeItemView(this.book);
					BookShelfSlidingActivity.deleteBook(this.activity, this.book);
					break;
				
			default:
					break;
		}
	}

}
