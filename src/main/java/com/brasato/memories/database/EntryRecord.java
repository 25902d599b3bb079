/*
 * Mutable holder for one photo entry and its book output settings, with no logic of its own.
 * Fields start at Java defaults except enabled, which starts true, and storeSource, which starts
 * as EXTERNAL_APP_STORE.
 */
package com.brasato.memories.database;

import android.graphics.Bitmap;

import com.brasato.memories.book.helpers.OutputFormat;
import com.brasato.memories.flipbook.StorageType;

public final class EntryRecord {

    public long entryId;
    public long dateTakenMillis;
    public boolean enabled = true;
    public int orientation;
    public String comments;
    public String location;
    public String themeName;
    public String imageUri;
    public String format;
    public StorageType storeSource = StorageType.EXTERNAL_APP_STORE;
    public Bitmap thumbnail;
    public OutputFormat outputFormat;
    public double latitude;
    public double longitude;
}
