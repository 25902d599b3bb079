/*
 * Offers the book file to any app through the system chooser, using an ACTION_SEND intent. The
 * intent carries the file URI, a subject and a body text. The button does nothing unless external
 * storage is mounted.
 */
package com.brasato.memories.groups;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.brasato.memories.R;

import java.io.File;

final class ContactOverviewShareListener implements View.OnClickListener {
	final ContactOverviewActivity activity;

	ContactOverviewShareListener(ContactOverviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String bookTitle;

		bookTitle = activity.bookExtras.getString("bookname");

		Activity host;
		host = activity;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File root = Environment.getExternalStorageDirectory();
			// The same file as the overview's: PDF names sit in the books folder, other books
			// carry a full path.
			boolean pdf = "PDF".equals(activity.bookExtras.getString("booktype"));
			File isFile = pdf ? new File(root, "BeautifulMemories/books/" + bookTitle) : new File(bookTitle);
			Uri fileUri = Uri.fromFile(isFile);

			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_SUBJECT, host.getResources().getString(R.string.email_title_pdf));
			share.putExtra(Intent.EXTRA_TEXT, host.getResources().getString(R.string.email_content_pdf));
			// PDF books are sent as application/pdf and all other types as application/zip.
			share.setType(pdf ? "application/pdf" : "application/zip");
			share.putExtra(Intent.EXTRA_STREAM, fileUri);
			// Lets the app that receives the intent read the file behind the URI.
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// Started on the overview with code 8332889, which the overview's onActivityResult
			// only logs.
			host.startActivityForResult(Intent.createChooser(share, host.getResources().getString(R.string.share)), 8332889);
		}
	}
}
