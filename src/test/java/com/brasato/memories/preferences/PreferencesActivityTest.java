package com.brasato.memories.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.brasato.memories.R;
import com.brasato.memories.StartActivity;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens the settings from the home screen's button. */
	private PreferencesActivity openSettings() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.settings).performClick();
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** Taps the settings row that shows the preference with this key. */
	private static void tap(PreferencesActivity settings, String key) {
		ListView list = settings.getListView();
		int position = settings.findPreference(key).getOrder();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void multipleTagsSwitchIsStoredForTheViewers() {
		PreferencesActivity settings = openSettings();
		tap(settings, "PREF_ENABLED_MULTIPLE_TAGS");
		assertTrue(context.getSharedPreferences("froggymemories_preference", 0).getBoolean("PREF_ENABLED_MULTIPLE_TAGS", false));
	}

	@Test
	public void backupCopiesTheDatabaseToTheSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DBAdaptor db = new DBAdaptor(context);
		db.open();
		SqlTools.insertTag(db, "Holiday");
		db.close();

		tap(openSettings(), "PREF_BACKUP");
		File backup = new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/backup/memories.db");
		assertEquals(context.getDatabasePath("memories.db").length(), backup.length());
		assertEquals("Backup finished: /BeautifulMemories/backup", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupWithoutSdCardSaysItFailed() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		new DBAdaptor(context).open().close();

		tap(openSettings(), "PREF_BACKUP");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "BeautifulMemories/backup/memories.db").exists());
		assertEquals(context.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
	}
}
