package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device's media store (the "media" content provider, MediaStore.Images.Media),
 * which the JVM host lacks. It serves the JPEG files of one folder as image rows: _id, _data (the
 * file's path), datetaken (the file's time), orientation (its EXIF orientation in degrees) and
 * mime_type (image/jpeg).
 * Each call first scans the folder as the media scanner would (new files get rows, gone files
 * lose theirs); selections and sort orders then run as SQL over those rows. A delete removes the
 * rows and their files; opening an image row's uri gives its file, from which
 * MediaStore.Images.Thumbnails.getThumbnail decodes the thumbnail.
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media"), point
 * {@link #folder} at a folder and put photos there (or make them with {@link #addPhoto}).
 */
public class MediaStoreProvider extends ContentProvider {

	/** The folder whose JPEG files are the device's photos. */
	public static File folder;

	private SQLiteDatabase rows;

	/** Writes a small JPEG photo of one colour into the folder, taken at dateTaken, with the given EXIF orientation. */
	public static File addPhoto(String name, int color, long dateTaken, int orientation) throws IOException {
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation == 90 ? ExifInterface.ORIENTATION_ROTATE_90
					: orientation == 180 ? ExifInterface.ORIENTATION_ROTATE_180 : ExifInterface.ORIENTATION_ROTATE_270));
			exif.saveAttributes();
		}
		file.setLastModified(dateTaken);
		return file;
	}

	@Override
	public boolean onCreate() {
		rows = SQLiteDatabase.create(null);
		rows.execSQL("create table images (_id integer primary key autoincrement, _data text unique, datetaken integer, orientation integer, mime_type text default 'image/jpeg')");
		return true;
	}

	/** Gives new files rows and drops the rows of files that are gone. */
	private void scan() {
		Cursor known = rows.query("images", new String[] { "_data" }, null, null, null, null, null);
		while (known.moveToNext()) {
			if (!new File(known.getString(0)).exists()) {
				rows.delete("images", "_data = ?", new String[] { known.getString(0) });
			}
		}
		known.close();
		File[] files = folder == null ? null : folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName().toLowerCase();
			if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
				ContentValues values = new ContentValues();
				values.put("_data", files[i].getAbsolutePath());
				values.put("datetaken", files[i].lastModified());
				values.put("orientation", orientation(files[i]));
				rows.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
	}

	private static int orientation(File file) {
		try (FileInputStream in = new FileInputStream(file)) {
			switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	private static boolean isItem(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+");
	}

	/** The selection, narrowed to the row that an item uri (…/images/media/ID) names. */
	private static String where(Uri uri, String selection) {
		if (!isItem(uri)) {
			return selection;
		}
		return selection == null ? "_id = ?" : "(" + selection + ") and _id = ?";
	}

	/** The selection's arguments, followed by the item uri's id. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		if (!isItem(uri)) {
			return selectionArgs;
		}
		String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
		for (int i = 0; i < args.length - 1; i++) {
			args[i] = selectionArgs[i];
		}
		args[args.length - 1] = uri.getLastPathSegment();
		return args;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		scan();
		return rows.query("images", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		scan();
		Cursor gone = rows.query("images", new String[] { "_data" }, where(uri, selection), args(uri, selectionArgs), null, null, null);
		while (gone.moveToNext()) {
			new File(gone.getString(0)).delete();
		}
		gone.close();
		return rows.delete("images", where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return isItem(uri) ? "image/jpeg" : "vnd.android.cursor.dir/image";
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = null;
		if (isItem(uri)) {
			Cursor row = query(uri, new String[] { "_data" }, null, null, null);
			path = row.moveToFirst() ? row.getString(0) : null;
			row.close();
		}
		if (path == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/**
	 * A thumbnail (asked for with ContentResolver.EXTRA_SIZE) is the photo's pixels as stored,
	 * fitted into that size; like the media store's thumbnails of old, it is not turned by the
	 * photo's orientation, which the orientation column gives. Thumbnails are made one at a time:
	 * the native graphics runtime sets up its JNI class references on the first decode from a file
	 * descriptor, and two pool threads doing that at once abort the JVM.
	 */
	@Override
	public synchronized AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		if (opts == null || !opts.containsKey(ContentResolver.EXTRA_SIZE)) {
			return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
		}
		Point size = opts.getParcelable(ContentResolver.EXTRA_SIZE);
		ParcelFileDescriptor photo = openFile(uri, "r");
		Bitmap bitmap = BitmapFactory.decodeFileDescriptor(photo.getFileDescriptor());
		float scale = Math.min(1f, Math.min((float) size.x / bitmap.getWidth(), (float) size.y / bitmap.getHeight()));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		try {
			photo.close();
			File thumb = File.createTempFile("thumb", ".jpg", getContext().getCacheDir());
			FileOutputStream out = new FileOutputStream(thumb);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("photos come from the folder");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("photos come from the folder");
	}
}
