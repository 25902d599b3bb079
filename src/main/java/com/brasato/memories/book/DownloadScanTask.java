package com.brasato.memories.book;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.brasato.memories.book.helpers.OutputFormat;
import com.brasato.memories.database.BookDraft;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.EntryRecord;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.flipbook.StorageType;
import com.brasato.memories.utils.ZipUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

/**
 * Background task that checks all .zbm files in the Download area
 * and adds the books that are not yet in the database.
 * 
 *
 */
final class DownloadScanTask extends AsyncTask<Object, Void, Void> {
	final BookShelfSlidingActivity activity;
	/**
	 * Set by stopScan and checked before each file and before each database lookup, so a stop lets
	 * the current insert finish.
	 */
	private volatile boolean cancelled = false;

	DownloadScanTask(BookShelfSlidingActivity parent) {
		this.activity = parent;
	}

	/**
	 * Do the task in the background.
	 * 
	 * @param params
	 *            Arguments to run the background task.
	 */
	@Override
	protected final Void doInBackground(Object[] params) {
		return this.scanDownloads();
	}

	/**
	 * Search the download area and store the references to new book files.
	 * 
	 * @return do not care.
	 */
	private Void scanDownloads() {
		
		File download_root = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS);
		if (download_root.exists()) {

			File[] files = download_root.listFiles();
			// listFiles returns null when the directory cannot be listed, so the scan ends with
			// nothing added.
			if (files == null) {
				return null;
			}
			// Newest files come first, so a stopped scan has already handled the most recent
			// downloads.
			Arrays.sort(files, new FileRecencyComparator(this));

			DBAdaptor dbadaptor = new DBAdaptor(this.activity.getBaseContext());

			for (int got_file = 0; got_file < files.length && !this.cancelled; got_file++) {
				File file = files[got_file];

				Log.d("BOOK_SHELF", " found file in download area "
						+ file.getAbsolutePath());

				if (file.getAbsolutePath().endsWith(".zbm")) {
					Log.d("BOOK_SHELF", "friends found file in download area "
							+ file.getAbsolutePath());

					ZipUtils zipUtils = new ZipUtils();
					final Properties props = zipUtils.loadPropertiesFromZip(file
							.getAbsolutePath());
					// Archives without readable properties or without a uniqueid are skipped,
					// because the uniqueid decides whether the book is already stored.
					if (props == null) {
						continue;
					}

				
					if (props.getProperty("uniqueid") == null) {
						continue;
					}

					// check if we have this entry and if not then add it to the database
					if (!this.cancelled) {
						// The adaptor is opened only around each query and insert and is never
						// held open while a zip is read.
						dbadaptor.open();
						EntryRecord entry = SqlTools.getSharedBookByUniqueId(dbadaptor,
								props.getProperty("uniqueid"));
						dbadaptor.close();

						// An entryId below 1 means no stored book has this uniqueid; only then is
						// the file added.
						if (entry.entryId < 1) {

							BookDraft drafttemplate = new BookDraft();
							// Keeps the part after the last slash, e.g. a/b/trip.zbm gives
							// trip.zbm.
							drafttemplate.uri = file.getAbsolutePath().substring(
									file.getAbsolutePath()
											.lastIndexOf(
													"/") + 1);
							drafttemplate.pathUri = download_root
									.getAbsolutePath();
							drafttemplate.storageLocation = StorageType.DOWNLOAD;
							drafttemplate.title = props
									.getProperty("title");
							drafttemplate.uniqueId = props
									.getProperty("uniqueid");
							Log.d("BOOK_SHELF",
									"properties are "
											+ props.getProperty("uniqueid"));
							Log.d("BOOK_SHELF",
									"properties are "
											+ props.getProperty("count"));
							// A count that is missing or not a number leaves the page count at 0.
							int pages = 0;
							try {
								pages = Integer.parseInt(props
										.getProperty("count", "").trim());
							} catch (NumberFormatException e) {
								// do nothing
							}
							drafttemplate.pages = pages;
							// Like count, a security or version that is missing or not a number
							// leaves the value at 0.
							try {
								drafttemplate.securityLevel = Integer
										.parseInt(props
												.getProperty("security"));
							} catch (NumberFormatException e) {
								// do nothing
							}
							try {
								drafttemplate.version = Integer
										.parseInt(props
												.getProperty("version"));
							} catch (NumberFormatException e) {
								// do nothing
							}
							drafttemplate.type = OutputFormat.FLIPBOOK; 
							drafttemplate.preview = zipUtils
									.loadBitmapFromZip(
											file.getAbsolutePath(),
											"zbook.bmp");

							dbadaptor.open();
							SqlTools.insertSharedBook(
									dbadaptor, drafttemplate);
							dbadaptor.close();
							// Each insert posts a shelf reload, so new books appear while the scan
							// goes on.
							this.activity.loadHandler
									.post(this.activity.deferredLoadRunnable);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Stop the scan activity.
	 */
	public final void stopScan() {
		// Takes effect at the next file or before the next lookup, never in the middle of an
		// insert.
		this.cancelled = true;
	}
}
