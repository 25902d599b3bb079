package com.brasato.memories.book;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.database.EntryRecord;

import java.io.File;

/**
 * This is the controller for the open operation on the PDF book entry.
 * 
 */
final class PdfOpenClickListener implements View.OnClickListener {
	
	/** The activity. */
	final BookShelfSlidingActivity activity;
	
	/** The book entry record. */
	final EntryRecord book;

	PdfOpenClickListener(BookShelfSlidingActivity activity, EntryRecord book){
		this.activity = activity;
		this.book = book;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// java.io.File joins a child with a leading slash under the parent, so themeName
		// "trip.pdf" resolves to externalStorageDir/BeautifulMemories/books/trip.pdf.
		File file = new File(this.activity.externalStorageDir, "/BeautifulMemories/books" + File.separator + this.book.themeName);
		Uri path = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		try {
			this.activity.startActivity(intent); // Check if the PDF viewer application can actually view the PDF.
		} catch (ActivityNotFoundException e) {
			// If no app handles application/pdf, the user gets a toast instead of an uncaught
			// exception.
			Toast.makeText(this.activity.getBaseContext(), this.activity.getString(R.string.pdf_error), Toast.LENGTH_LONG).show();
		}				
	}
	
}
