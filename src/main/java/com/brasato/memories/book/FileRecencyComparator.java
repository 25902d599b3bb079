package com.brasato.memories.book;

import java.io.File;
import java.util.Comparator;

/**
 * Compare two files and put the more recently modified one higher in the list.
 *
 */
/* package */final class FileRecencyComparator implements Comparator<File> {
	final DownloadScanTask task;

	FileRecencyComparator(DownloadScanTask task) {
		this.task = task;
	}

	/**
	 * Compare the modification dates of two files.
	 * 
	 * @param o1 one of the objects to compare.
	 * @param o2 the other object to compare. 
	 */
	@Override
	public final int compare(File o1, File o2) {
		// The arguments are swapped to sort newest first, e.g. modification times 200 and 100 put
		// the 200 file ahead.
		return Long.valueOf(o2.lastModified()).compareTo(
				Long.valueOf(o1.lastModified()));
	}
}
