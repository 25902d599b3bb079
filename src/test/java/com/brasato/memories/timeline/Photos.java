package com.brasato.memories.timeline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.RecordRow;
import com.brasato.memories.database.SqlTools;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import host.MediaStoreProvider;

/** The device's photos for the timeline tests, and the steps that drive the screens. */
final class Photos {
	static File beach, dunes, snow, forest;

	/** Newest first: beach and dunes (turned 90°) on 10 Jan 2024, snow on 10 Jan 2023, forest on 30 Dec 2022. */
	static void make() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		MediaStoreProvider.folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		beach = MediaStoreProvider.addPhoto("beach.jpg", Color.BLUE, time(2024, Calendar.JANUARY, 10, 12), 0);
		dunes = MediaStoreProvider.addPhoto("dunes.jpg", Color.YELLOW, time(2024, Calendar.JANUARY, 10, 11), 90);
		snow = MediaStoreProvider.addPhoto("snow.jpg", Color.WHITE, time(2023, Calendar.JANUARY, 10, 12), 0);
		forest = MediaStoreProvider.addPhoto("forest.jpg", Color.GREEN, time(2022, Calendar.DECEMBER, 30, 12), 0);
	}

	static long time(int year, int month, int day, int hour) {
		Calendar date = Calendar.getInstance();
		date.set(year, month, day, hour, 0, 0);
		return date.getTimeInMillis();
	}

	/** Lets worker threads finish and the main looper run what they post, frames included. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** A finger's press and release on a view, as the screens' touch listeners take it. */
	static void tap(View view) throws InterruptedException {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		settle();
	}

	static RecordRow entry(Context context, File photo) {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		RecordRow row = SqlTools.getPhotoEntryByUri(db, photo.getAbsolutePath());
		db.close();
		return row;
	}

	static String tags(Context context, File photo) {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		String tags = SqlTools.getTagsString(db, photo.getAbsolutePath());
		db.close();
		return tags;
	}

	/** Creates the tags, in this order; returns their ids. */
	static long[] addTags(Context context, String... names) {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		long[] ids = new long[names.length];
		for (int i = 0; i < names.length; i++) {
			ids[i] = SqlTools.insertTag(db, names[i]);
		}
		db.close();
		return ids;
	}

	/** Tags the photo as the viewer does: its entry first, then the link. */
	static void tag(Context context, File photo, long tagId) {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		RecordRow row = SqlTools.getPhotoEntryByUri(db, photo.getAbsolutePath());
		if (row.isNew()) {
			row.name = photo.getAbsolutePath();
			row.createdMillis = photo.lastModified();
			SqlTools.insertPhotoEntry(db, row);
			row = SqlTools.getPhotoEntryByUri(db, photo.getAbsolutePath());
		}
		SqlTools.insertTagLink(db, row.rowId, tagId);
		db.close();
	}
}
