package com.telmero.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {

	/** Copies src over dst. */
	public static void copyFile(File src, File dst) throws IOException {
		copyStream(new FileInputStream(src), dst);
	}

	/** Writes what the stream holds over dst, and closes the stream. */
	public static void copyStream(InputStream in, File dst) throws IOException {
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Deletes the file, or the folder with all that it holds. */
	public static boolean deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/** The free space of the external storage in MB. */
	public static long getExternalStorageSizeMb() {
		return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
	}
}
