package com.brasato.memories.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a book archive (.zbm): each listed file under its bare name, in list order, so that
 * ZipUtils finds the pages, zbook.bmp and default.properties by name. Null slots are skipped.
 */
public final class ZipArchiver {

	private final String[] files;
	private final String zipPath;

	public ZipArchiver(String[] files, String zipPath) {
		this.files = files;
		this.zipPath = zipPath;
	}

	/** Writes the archive; a failure is logged. */
	public final void zip() {
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
			try {
				byte[] buffer = new byte[8192];
				for (String path : files) {
					if (path == null) {
						continue;
					}
					File file = new File(path);
					out.putNextEntry(new ZipEntry(file.getName()));
					InputStream in = new FileInputStream(file);
					try {
						int read;
						while ((read = in.read(buffer)) > 0) {
							out.write(buffer, 0, read);
						}
					} finally {
						in.close();
					}
					out.closeEntry();
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("ZipArchiver", "zip " + zipPath + ": " + e.getMessage());
		}
	}
}
