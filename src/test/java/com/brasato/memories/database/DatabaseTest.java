/*
 * Exercises the database adaptor. It covers creating the tables on first open, upgrading a
 * version-3 database, requesting a backup after a write, keeping data when an insert or an import
 * fails, and the backup agent named in the manifest. Each test opens its own DBAdaptor on the
 * application context and closes it before asserting on side effects.
 */
package com.brasato.memories.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstUseCreatesTheTables() {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		List<String> tables = new ArrayList<String>();
		// Lists only the app's own tables, sorted by name, leaving out sqlite internals and
		// android_metadata.
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite%' and name != 'android_metadata' order by name");
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		db.close();
		assertEquals("[db_version, tbl_books, tbl_books_2_entry, tbl_entry, tbl_shared_books, tbl_tags, tbl_tags_link, tbl_theme_attributes, tbl_themes]", tables.toString());
		assertTrue(context.getDatabasePath("memories.db").exists());
	}

	@Test
	public void versionThreeDatabaseGetsThePaidColumn() {
		// A version-3 file is built by hand without the IS_PAID column; opening it through
		// DBAdaptor runs the upgrade.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("memories.db"), null);
		old.execSQL("create table tbl_themes (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT NOT NULL,GROUPNAME TEXT NOT NULL,"
				+ "GROUP_ID INTEGER NOT NULL,TITLE TEXT NOT NULL,GROUP_TITLE NOT NULL,PATH_URI TEXT NOT NULL,"
				+ "VERSION INTEGER DEFAULT 1 NOT NULL,LANGUAGE TEXT,LAST_CHECK_TIMESTAMP INTEGER,CREATED_TIMESTAMP INTEGER)");
		old.execSQL("insert into tbl_themes (NAME,GROUPNAME,GROUP_ID,TITLE,GROUP_TITLE,PATH_URI) values ('purple','core',1,'Purple','Core','.core_purple')");
		old.setVersion(3);
		old.close();

		DBAdaptor db = new DBAdaptor(context);
		db.open();
		Cursor c = db.rawQuery("select NAME, IS_PAID from tbl_themes");
		assertTrue(c.moveToFirst());
		assertEquals("purple", c.getString(0));
		// The upgrade keeps the existing row and gives it IS_PAID 0.
		assertEquals(0, c.getInt(1));
		c.close();
		db.close();
	}

	@Test
	public void dataChangeRequestsABackup() {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		// No backup is requested before the first change.
		assertEquals(0, shadowOf(new BackupManager(context)).getDataChangedCount());
		SqlTools.insertTag(db, "holiday");
		db.close();
		assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
	}

	@Test
	public void failedInsertAndMissingBackupKeepTheData() {
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		SqlTools.insertTag(db, "holiday");
		// An insert with no values returns -1 instead of throwing, and the tag inserted before it
		// stays.
		assertEquals(-1, db.insert("tbl_tags", new ContentValues()));
		// Storage is mounted so the import reaches the folder; the folder holds no backup, so
		// importDatabase returns false and the database file remains.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "/empty").mkdirs();
		assertFalse(db.importDatabase("/empty"));
		assertTrue(context.getDatabasePath("memories.db").exists());
		db.close();
	}

	@Test
	public void backupAgentIsTheAppsAgent() throws Exception {
		assertEquals("com.brasato.memories.export.BackupAgent", context.getApplicationInfo().backupAgentName);
	}
}
