/*
 * Tests PreferencesActivity as opened from the home screen's settings button. It covers a switch
 * stored in shared preferences, the database backup to external storage with and without a card,
 * and the rescan. The rescan must reinstall the bundled theme, fetch the theme list from a local
 * ThemeServer and update the deleted flags of photo entries. Preferences are triggered by
 * simulated clicks on the list row at each preference's order position.
 */
package com.brasato.memories.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.themes.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens the settings from the home screen's button. */
	private PreferencesActivity openSettings() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.settings).performClick();
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		// Lets work posted during setup finish before a row is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** Taps the settings row that shows the preference with this key. */
	private static void tap(PreferencesActivity settings, String key) {
		ListView list = settings.getListView();
		// The order is used as the list position, which holds only while the preferences form one
		// flat list numbered from 0.
		int position = settings.findPreference(key).getOrder();
		// getView with no convertView builds a fresh row to pass as the clicked view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void multipleTagsSwitchIsStoredForTheViewers() {
		PreferencesActivity settings = openSettings();
		tap(settings, "PREF_ENABLED_MULTIPLE_TAGS");
		// The switch starts off, so one tap must store true under this key in the
		// "froggymemories_preference" file.
		assertTrue(context.getSharedPreferences("froggymemories_preference", 0).getBoolean("PREF_ENABLED_MULTIPLE_TAGS", false));
	}

	@Test
	public void backupCopiesTheDatabaseToTheSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		// A stored tag gives the database file real content for the copy to match.
		SqlTools.insertTag(db, "Holiday");
		db.close();

		tap(openSettings(), "PREF_BACKUP");
		File backup = new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/backup/memories.db");
		// Equal lengths show that the whole file was copied.
		assertEquals(context.getDatabasePath("memories.db").length(), backup.length());
		// The toast shows the folder relative to the storage root, not the full path.
		assertEquals("Backup finished: /BeautifulMemories/backup", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupWithoutSdCardSaysItFailed() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Opening and closing creates the database file, so only the missing card can make the
		// backup fail.
		new DBAdaptor(context).open().close();

		tap(openSettings(), "PREF_BACKUP");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/backup/memories.db").exists());
		assertEquals(context.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rescanReinstallsTheCoreThemeLoadsTheThemeListAndChecksThePhotos() throws Exception {
		ThemeServer server = ThemeServer.start();
		ThemeHelper.themeServer = server.url();
		// Runs each AsyncTask on the calling thread, so the whole rescan finishes inside tap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PreferencesActivity settings = openSettings();
		File themes = new File(context.getExternalFilesDir(null), "themes");
		// A file removed from the installed core theme must be restored by the rescan.
		new File(themes, ".core_purple/resource.xml").delete();
		File photo = new File(context.getExternalFilesDir(null), "photo.jpg");
		photo.createNewFile();
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		// Emptying tbl_themes leaves only rows the rescan itself writes.
		db.delete("tbl_themes", null);
		// One entry points at a missing file and is not deleted; the other points at an existing
		// file but is flagged deleted. After the rescan the expected flags "1,0" show the two have
		// swapped.
		for (String uri : new String[] {"/DCIM/gone.jpg", photo.getPath()}) {
			ContentValues values = new ContentValues();
			values.put("IMAGE_URI", uri);
			values.put("DELETED", uri.equals(photo.getPath()) ? 1 : 0);
			db.insert("tbl_entry", values);
		}

		tap(settings, "PREF_RESCAN");
		server.stop();
		assertTrue(new File(themes, ".core_purple/resource.xml").exists());
		assertTrue(new File(themes, "loader.xml").exists());
		// One query returns both the theme paths and the entry flags in insert order.
		Cursor c = db.rawQuery("select (select group_concat(PATH_URI) from tbl_themes), group_concat(DELETED) from tbl_entry");
		c.moveToFirst();
		assertEquals(".core_purple", c.getString(0));
		assertEquals("1,0", c.getString(1));
		c.close();
		db.close();
	}
}
