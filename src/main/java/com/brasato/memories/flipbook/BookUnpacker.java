package com.brasato.memories.flipbook;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.telmero.tools.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies the book handed over as the intent's data URI into the friends folder, where the reader
 * opens it, then posts the activity's bookReadyRunnable.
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
			FileUtils.copyStream(activity.getContentResolver().openInputStream(data), book);
			activity.zipPath = book.getAbsolutePath();
		} catch (IOException e) {
			Log.e("FLIP_BOOK", "unpack " + data + ": " + e.getMessage());
		}
		activity.handler.post(activity.bookReadyRunnable);
	}
}
