package com.brasato.memories.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.brasato.memories.R;

/**
 * The settings: the multiple-tags switch that the photo viewers read, the database backup and
 * the theme and media rescan, all kept in the app's preferences file.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("froggymemories_preference");
		addPreferencesFromResource(R.xml.preferences);
		findPreference("PREF_BACKUP").setOnPreferenceClickListener(new BackupPreferenceListener(this));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if ("PREF_RESCAN".equals(preference.getKey())) {
			new ThemeRescanTask(this).execute();
		}
		return super.onPreferenceTreeClick(screen, preference);
	}
}
