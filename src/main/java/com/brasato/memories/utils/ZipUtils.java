/*
 * Reads entries from a zip archive. The two static helpers stream through the archive until a
 * named entry appears and decode it as a half-size RGB_565 bitmap or load it as Properties; on any
 * exception they log and return what they have, null or an empty Properties. listBmpEntries works
 * from the path given to the constructor, creates directories for directory entries under the
 * directory prefix, and returns the sorted names of file entries containing ".bmp" that do not
 * start with "z".
 */
package com.brasato.memories.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressWarnings({"WeakerAccess", "StringConcatenationMissingWhitespace"})
public final class ZipUtils {

	private String zipPath;
	private String directory;
	private final int bufferSize = 2048;

	public ZipUtils() {
	}

	public ZipUtils(String zipFileName) {
		zipPath = zipFileName;
	}

	public static Bitmap loadBitmapFromZip(final String zipFileName, final String wantedFileName) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = 2;
		try {
			// If the file cannot be opened the catch only logs, and there is no stream to close.
			final ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileName), 2048));
			try {
				for (;;) {
					final ZipEntry entry = zipIn.getNextEntry();
					// Running out of entries without a match leaves the bitmap null.
					if (entry == null) {
						break;
					}
					final String innerFileName = entry.getName();
					if (innerFileName.equals(wantedFileName)) {
						Log.d("Decompress", "Unzip found " + wantedFileName);
						// Reads straight from zipIn, which yields only the current entry's bytes;
						// inSampleSize 2 halves each side.
						bitmap = BitmapFactory.decodeStream(zipIn, new Rect(0, 0, 0, 0), options);
						break;
					}
				}
			} finally {
				zipIn.close();
			}
		} catch (final Exception e) {
			Log.e("Decompress", "Unzip exception", e);
		}
		return bitmap;
	}

	public static Properties loadPropertiesFromZip(final String zipFileName) {
		final Properties configFile = new Properties();
		try {
			final ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileName), 2048));
			try {
				for (;;) {
					final ZipEntry entry = zipIn.getNextEntry();
					if (entry == null) {
						break;
					}
					final String innerFileName = entry.getName();
					// The name must match exactly, so a default.properties inside a folder is not
					// picked up.
					if (innerFileName.equals("default.properties")) {
						Log.d("Decompress", "Unzip found default.properties");
						// Loading stops at the end of this entry, because zipIn reports end of
						// stream there.
						configFile.load(zipIn);
						break;
					}
				}
			} finally {
				zipIn.close();
			}
		} catch (final Exception e) {
			Log.e("Decompress", "Unzip exception", e);
		}
		return configFile;
	}

	public final String[] listBmpEntries() {
		String[] files;
		// A null or empty path gives an empty array without touching the file system.
		if ((zipPath == null) || (zipPath.length() <= 0)) {
			files = new String[0];
		} else {
			final List<String> data = new ArrayList<>();
			try {
				FileInputStream fin;
				fin = new FileInputStream(zipPath);
				final ZipInputStream zin = new ZipInputStream(fin);
				ZipEntry zipEntry;
				while ((zipEntry = zin.getNextEntry()) != null) {
					Log.v("Decompress", "Unzipping " + zipEntry.getName());
					if (zipEntry.isDirectory()) {
						final String name = zipEntry.getName();
						final File newFile = new File(directory + name);
						if (!newFile.isDirectory()) {
							newFile.mkdirs();
						}
						// Skips closeEntry; the next getNextEntry call moves past the current
						// entry anyway.
						continue;
					} else {
						// Uses contains rather than an ending check, so "a.bmp.old" matches; the
						// "z" test looks at the first character of the full in-archive path.
						if ((zipEntry.getName().contains(".bmp")) && (!zipEntry.getName().startsWith("z"))) {
							data.add(zipEntry.getName());
						}
					}
					zin.closeEntry();
				}
				zin.close();
			} catch (final Exception e) {
				// Names gathered before an exception are still sorted and returned.
				Log.e("Decompress", "unzip", e);
			}
			// Natural String order, so "10.bmp" sorts before "2.bmp".
			Collections.sort(data);
			files = new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				files[i] = data.get(i);
			}
		}
		return files;
	}
}
