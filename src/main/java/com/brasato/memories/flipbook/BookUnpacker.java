package com.brasato.memories.flipbook;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the book handed over as the intent's data URI into the friends folder, where the reader
 * opens it, then posts the activity's unpackTask.
 */
final class BookUnpacker implements Runnable {

	final ClientFlipBookActivity activity;

	BookUnpacker(ClientFlipBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.busy = true;
		Uri data = activity.getIntent().getData();
		File friends = new File(Environment.getExternalStorageDirectory() + "/BeautifulMemories/friends");
		friends.mkdirs();
		File book = new File(friends, data.getLastPathSegment());
		try {
			InputStream in = activity.getContentResolver().openInputStream(data);
			OutputStream out = new FileOutputStream(book);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			activity.zipPath = book.getAbsolutePath();
		} catch (IOException e) {
			Log.e("FLIP_BOOK", "unpack " + data + ": " + e.getMessage());
		}
		activity.handler.post(activity.unpackTask);
	}
}
