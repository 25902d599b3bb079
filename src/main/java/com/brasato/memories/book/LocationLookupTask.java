/*
 * Background task that reads the GPS tags from a photo file's EXIF data, resolves them to an
 * address with GeoUtils and saves it on the entry with the given id. The address goes into the
 * LOCATION column of that entry's tbl_entry row and into the in-memory entry BookState holds for
 * the path. doInBackground does all the work and returns null.
 */
package com.brasato.memories.book;

import android.content.ContentValues;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.brasato.memories.book.helpers.BookState;
import com.brasato.memories.database.RecordRow;
import com.telmero.tools.GeoUtils;

import java.io.IOException;

final class LocationLookupTask extends AsyncTask {
    private String path;
    private long entryId;
    final BookTimelineActivity activity;

    public LocationLookupTask(BookTimelineActivity bookTimelineActivity, long entryId, String path) {
        this.activity = bookTimelineActivity;
        this.entryId = entryId;
        this.path = path;
    }

    // Reads the photo's EXIF GPS position, resolves it to an address and stores it on the entry.
    private Void lookUpLocation() {
        try {
            ExifInterface exifInterface = new ExifInterface(this.path);
            String gpsLatitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String gpsLongitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            Log.d("BOOK_TIMELINE", "lat=" + gpsLatitude + " long=" + gpsLongitude);
            // Both tags must be present; a photo without GPS data leaves the row and the entry
            // untouched.
            if (!(gpsLatitude == null || gpsLongitude == null)) {
                double latitude = GeoUtils.parseCoordinate(gpsLatitude);
                double longitude = GeoUtils.parseCoordinate(gpsLongitude);
                Log.d("BOOK_TIMELINE", "lat=" + latitude);
                String addressFromLocation = GeoUtils.getAddressFromLocation(this.activity,
                        latitude, longitude);
                Log.d("BOOK_TIMELINE", "address=" + addressFromLocation);
                // An empty address, or a missing or closed database adaptor on the activity, skips
                // both writes.
                if (addressFromLocation.length() > 0 && this.activity.dbAdaptor != null
                        && this.activity.dbAdaptor.isOpen()) {
                    if (addressFromLocation != null) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("LOCATION", addressFromLocation);
                        // The id is concatenated into the where clause, so entry 42 updates the
                        // row matching ID=42.
                        this.activity.dbAdaptor.update("tbl_entry", contentValues, "ID=" + this.entryId);
                    }
                    RecordRow entry = BookState.getEntry(this.path);
                    if (entry != null) {
                        // The address is stored in the entry's language field.
                        entry.language = addressFromLocation;
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable file only logs a warning, and the task still ends normally.
            Log.w("BOOK_TIMELINE", e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return lookUpLocation();
    }
}
