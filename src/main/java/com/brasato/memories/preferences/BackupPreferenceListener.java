/*
 * Handles a click on a preference by exporting the database to a fixed backup folder, then showing
 * a short toast that reports either success with that folder path or failure.
 */
package com.brasato.memories.preferences;

import android.preference.Preference;
import android.widget.Toast;

import com.brasato.memories.R;
import com.brasato.memories.database.DBAdaptor;

final class BackupPreferenceListener implements Preference.OnPreferenceClickListener {
  final PreferencesActivity activity;

  BackupPreferenceListener(PreferencesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    DBAdaptor db = new DBAdaptor(activity.getBaseContext());
    // The path in this message must match the one passed to exportDatabase.
    String backupToast = activity.getString(R.string.backup_finished) + " /BeautifulMemories/backup";
    // A null result from exportDatabase means the backup failed; any other result keeps the
    // success message.
    if (db.exportDatabase("/BeautifulMemories/backup") == null) {
      backupToast = activity.getString(R.string.backup_failed);
    }
    Toast.makeText(activity.getBaseContext(), backupToast, Toast.LENGTH_SHORT).show();
    return true;
  }
}
