/*
 * Decodes image files at reduced size, rotates or scales bitmaps, picks a language code, and
 * reconciles the entry table with files on disk and with MediaStore. decodeBitmapToFit delegates
 * to decodeBitmapToFitMin, which first asks computeSampleSize for a power-of-two subsample from a
 * bounds-only decode, then enlarges results that fall short of the request. rotateBitmap delegates
 * to transformBitmap with a zero scale. syncMediaWithDatabase opens its own DBAdaptor, reads every
 * row into memory before writing anything, and closes the adaptor when done.
 */
package com.brasato.memories.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import com.brasato.memories.SdkCompat;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class ImageUtils {

	/**
	 * Columns asked of MediaStore in syncMediaWithDatabase; only _ID and DATE_TAKEN are read from
	 * the result.
	 */
	private static final String[] MEDIA_PROJECTION = { MediaStore.Images.Media._ID,
		MediaStore.Images.Media.DATE_TAKEN,
		MediaStore.Images.Media.DATA,
		MediaStore.Images.ImageColumns.ORIENTATION,
		MediaStore.MediaColumns.DATE_TAKEN };

	public static Bitmap rotateBitmap(final Bitmap bitmapOrg, final int degrees) {
		// A scale of 0.0f makes transformBitmap skip preScale, so only the rotation applies; the
		// input may still be recycled.
		return transformBitmap(bitmapOrg, degrees, 0.0f);
	}

	/**
	 * Rotates by degrees, and also scales when scale is nonzero. The input is recycled unless it is
	 * returned as is (no change), so callers must not touch it afterwards. Null input gives null.
	 */
	public static Bitmap transformBitmap(final Bitmap bitmapOrg, final int degrees, final float scale) {
		Bitmap bitmap = null;
		if (bitmapOrg != null) {
			final Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			if (scale != 0.0f) {
				// preScale puts scaling ahead of the rotation in the matrix; with equal x and y
				// factors the order does not change the output.
				matrix.preScale(scale, scale);
			}
			bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, false);
			// createBitmap can hand back the same object when the matrix changes nothing, for
			// example 0 degrees and no scale; recycling it then would destroy the result.
			if (bitmap != bitmapOrg) {
				bitmapOrg.recycle();
			}
		}
		return bitmap;
	}

	public static Bitmap decodeBitmapToFit(final String fileName, final int reqWidth,
		final int reqHeight) {
		// A minScale of 1 never raises the sample size, since computeSampleSize already returns at
		// least 2.
		return decodeBitmapToFitMin(fileName, reqWidth, reqHeight, 1);
	}

	public static Bitmap decodeBitmapToFitMin(final String fileName, final int reqWidth, final int reqHeight, final int minScale) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = computeSampleSize(fileName, reqWidth, reqHeight);
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		if (!SdkCompat.sdkAtMost8) {
			options.inPreferQualityOverSpeed = false;
		}
		// Raises the subsample to the caller's floor, e.g. a computed 2 with minScale 4 becomes 4.
		if (options.inSampleSize < minScale)
			options.inSampleSize = minScale;
		if (SdkCompat.sdkAtMost8) {
			// Adds one on top of the chosen value, so a computed 4 becomes 5.
			++options.inSampleSize;
		}
		// decodeFile gives null when the file cannot be decoded, and that null is returned
		// unchanged.
		Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
		if (bitmap != null) {
			// Enlarges only when both sides are below the request, using the smaller ratio so the
			// aspect is kept: 300x200 asked for 600x600 gives ratios 2 and 3, scale 2, result
			// 600x400.
			if (bitmap.getWidth() < reqWidth && bitmap.getHeight() < reqHeight) {
				final float scaleX = (float) reqWidth / bitmap.getWidth();
				final float scaleY = (float) reqHeight / bitmap.getHeight();
				final float scale = Math.min(scaleX, scaleY);
				final Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			}
		}
		return bitmap;
	}

	/**
	 * Halves both sides while each half stays at or above the request: 4000x3000 asked for 800x600
	 * goes 2000x1500 (2), 1000x750 (4), then 500 is below 800, so 4.
	 */
	private static int computeSampleSize(final String fileName, final int reqWidth,
		final int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		int bitmapWidth = options.outWidth;
		int bitmapHeight = options.outHeight;
		int scale = 1;
		while (true) {
			if (bitmapWidth / 2 < reqWidth || bitmapHeight / 2 < reqHeight) {
				break;
			}
			bitmapWidth /= 2;
			bitmapHeight /= 2;
			scale *= 2;
		}
		Log.i("ImageDecoder", "Scale=" + scale);
		// A result of 1 means the image is under twice the request; it is still forced to 2, so
		// every decode at least halves each side.
		if (scale == 1) {
			scale = 2;
		}

		return scale;
	}

	/**
	 * Only a German default locale yields "de"; every other language falls back to "en".
	 */
	public static String getLanguageCode() {
		String lang = "en";
		if (Locale.getDefault().getLanguage().equals("de")) {
			lang = "de";
		}
		return lang;
	}

	/**
	 * For each entry row, sets DELETED to 1 when the file at IMAGE_URI is gone. It clears DELETED
	 * when the file exists again (the row's DELETED is read into version). It then copies MediaStore's _ID and DATE_TAKEN for
	 * that exact path.
	 */
	public static void syncMediaWithDatabase(final Context context) {
		final DBAdaptor dBAdaptor = new DBAdaptor(context);
		dBAdaptor.open();
		final List<RecordRow> rows = new LinkedList<>();
		// All rows are loaded and the cursor closed before any update is issued.
		final Cursor c = dBAdaptor.query("tbl_entry", null, "CREATION_DATE_MILLI", null);
		while (c.moveToNext()) {
			// RecordRow fields carry other columns here: name holds IMAGE_URI, color ORIENTATION,
			// deletedMillis CREATION_DATE_MILLI and version DELETED; only rowId, name and version
			// are used below.
			final RecordRow row = new RecordRow();
			row.rowId = c.getLong(c.getColumnIndex("ID"));
			row.id = c.getInt(c.getColumnIndex("IMAGE_ID"));
			row.name = c.getString(c.getColumnIndex("IMAGE_URI"));
			row.sortOrder = c.getInt(c.getColumnIndex("RATING"));
			row.color = c.getInt(c.getColumnIndex("ORIENTATION"));
			row.description = c.getString(c.getColumnIndex("COMMENTS"));
			row.updatedMillis = c.getLong(c.getColumnIndex("LAST_UPDATE_DATE_MILLI"));
			row.deletedMillis = c.getLong(c.getColumnIndex("CREATION_DATE_MILLI"));
			row.version = c.getInt(c.getColumnIndex("DELETED"));
			rows.add(row);
		}
		c.close();

		for (int i = 0; i < rows.size(); i++) {
			final RecordRow record = rows.get(i);
			final String uri = record.name;
			final File file = new File(uri);
			// A missing file marks the row deleted and bumps LAST_UPDATE_DATE_MILLI on each run,
			// even when DELETED is already 1.
			if (!file.exists()) {
				final long id = record.rowId;
				final ContentValues values = new ContentValues();
				values.put("DELETED", 1);
				values.put("LAST_UPDATE_DATE_MILLI", Calendar.getInstance().getTimeInMillis());
				dBAdaptor.insertOrUpdate("tbl_entry", values, "ID=" + id);
			} else {
				// Only rows whose DELETED is exactly 1 are restored, so present files that were
				// never deleted keep their timestamp.
				final boolean isDeleted = record.version == 1;
				if (isDeleted) {
					final long id = record.rowId;
					final ContentValues values = new ContentValues();
					values.put("DELETED", 0);
					values.put("LAST_UPDATE_DATE_MILLI", Calendar.getInstance().getTimeInMillis());
					dBAdaptor.insertOrUpdate("tbl_entry", values, "ID=" + id);
				}
			}
			// The MediaStore lookup runs for every row, whether or not the file exists; a
			// NullPointerException skips only that row's lookup.
			try {
				final Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION,
					MediaStore.Images.Media.DATA + " = ?", new String[] { uri }, MediaStore.Images.Media.DATE_TAKEN + " DESC");
				if (imageCursor != null) {
					imageCursor.moveToFirst();
					if (!imageCursor.isAfterLast()) {
						final int id = imageCursor.getInt(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
						final long date_taken = imageCursor.getLong(imageCursor
							.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
						final ContentValues values = new ContentValues();
						values.put("DATE_TAKEN", date_taken);

						values.put("IMAGE_ID", id);
						// Keyed by the escaped IMAGE_URI, so every entry row with that path gets
						// the same IMAGE_ID and DATE_TAKEN.
						dBAdaptor.update("tbl_entry", values, "IMAGE_URI=" + DatabaseUtils.sqlEscapeString(uri));
					}
					imageCursor.close();
				}
			} catch (final NullPointerException e) {
				//ignore
			}
		}
		dBAdaptor.close();
	}
}
