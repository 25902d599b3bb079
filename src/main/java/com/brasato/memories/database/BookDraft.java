package com.brasato.memories.database;

import android.graphics.Bitmap;

import com.brasato.memories.book.helpers.OutputFormat;
import com.brasato.memories.flipbook.StorageType;

/**
 * A received book before it is stored in tbl_shared_books; id is the stored row's id.
 */
public final class BookDraft {
	public long id;
	public String uniqueId;
	public String title;
	public String uri;
	public String pathUri;
	public StorageType storageLocation;
	public String themeName;
	public OutputFormat type;
	public int pages;
	public int version;
	public int securityLevel;
	public Bitmap preview;
}
