/*
 * Runs when the media scanner finishes indexing a captured file and records the photo in the app
 * database. It looks in the media store for images taken after the capture started and picks one.
 * It stores that image as a photo entry and links the entry to the activity's tag. captureTime is
 * copied at construction, so restarting the camera does not move the time window that this scan
 * searches.
 */
package com.brasato.memories.widget;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
{
	final CameraCaptureActivity activity;
	final long captureTime;

	ScanCompletedListener(final CameraCaptureActivity activity)
	{
		this.activity = activity;
		this.captureTime = this.activity.captureTimestamp;
	}

	@Override
	public final void onScanCompleted(final String path, final Uri uri)
	{
		// Query the images taken since the capture started
		final Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			activity.imageProjection, MediaStore.Images.Media.DATE_TAKEN + " > " + this.captureTime, null,
			MediaStore.Images.Media._ID + " DESC");
		String fname;
		long id;
		long created;

		// No image newer than the capture (the camera saved none): nothing to record.
		if (!cursor.moveToFirst())
		{
			return;
		}
		int imagesTaken = cursor.getCount();

		String filename = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		Log.d("CAMERA_CAPTURE", "NUMBER OF NEW IMAGES IS = " + imagesTaken);
		// The activity stops managing the cursor because it is closed directly below once read.
		this.activity.stopManagingCursor(cursor);

		// With exactly two new rows, the first row (highest _ID) is deleted by its file path and
		// the second is used; with one row, or three or more, the first row is used.
		if (imagesTaken == 2)
		{
			// Two new images: remove the newest one from the media store and
			// use the other one
			final String selection = MediaStore.Images.Media.DATA + "=?";
			@SuppressWarnings("unused")
			final int rows = activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection,
				new String[] { filename });

			// correct cursor
			cursor.moveToNext();
		}

		fname = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
		created = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
		int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
		cursor.close();

		Log.d("CAMERA_CAPTURE", "Images match, doing nothing at all");

		DBAdaptor dbAdaptor = new DBAdaptor(activity.getBaseContext());
		dbAdaptor.open();
		RecordRow uiRecord = new RecordRow();
		// The image orientation, in degrees, is stored in the record's color field.
		uiRecord.color = orientation;
		uiRecord.name = fname;
		uiRecord.id = id;
		uiRecord.createdMillis = created;

		// The new entry's id is what links the photo to the activity's tag below.
		final long entryID = SqlTools.insertPhotoEntry(dbAdaptor, uiRecord);
		Log.d("CAMERA_CAPTURE", "scan is complete adding tag entryID=" + entryID + " tagID=" + activity.tagId);
		SqlTools.insertTagLink(dbAdaptor, entryID, activity.tagId);
		dbAdaptor.close();
	}
}
