/*
 * Registers two backup helpers when the agent is created and runs the helper-driven backup and
 * restore passes while holding DBAdaptor.dbLock. This keeps the database file from being copied or
 * overwritten while any other code synchronized on that lock is using it.
 */
package com.brasato.memories.export;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.brasato.memories.database.DBAdaptor;

import java.io.IOException;

/**
 * Backs up the app's shared preferences and the memories database file through the platform
 * backup helpers.
 */
public class BackupAgent extends BackupAgentHelper {
    @Override
    public void onBackup(ParcelFileDescriptor oldState,
            BackupDataOutput data, ParcelFileDescriptor newState)
            throws IOException {
        Log.d("BackupAgent", "MBX onBackup called");
        // The lock is held for the whole helper pass, so the file helper reads the database only
        // between blocks that synchronize on the same lock.
        synchronized (DBAdaptor.dbLock) {
            Log.d("BackupAgent", "MBX onBackup in-lock called");

            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onCreate() {
        Log.d("BackupAgent", "MBX onCreate called");
        // Restored data is routed to helpers by the key given to addHelper, so the key must stay
        // the same for restores to reach this helper.
        SharedPreferencesBackupHelper prefHelper = new SharedPreferencesBackupHelper(this, "froggymemories_preference");
        addHelper("BACKUP_PREF_KEY1", prefHelper);

        // FileBackupHelper resolves names against the app's files directory, so this relative path
        // climbs to the sibling databases directory that holds memories.db.
        FileBackupHelper memoriesHelper = new FileBackupHelper(this, "../databases/memories.db");
        addHelper("memories.db", memoriesHelper);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
            ParcelFileDescriptor newState) throws IOException {
        Log.d("BackupAgent", "MBX onRestore called");
      synchronized (DBAdaptor.dbLock) {
        Log.d("BackupAgent", "MBX onRestore in-lock");
    	  // Restore overwrites the database file while holding the same lock that backups use.
    	  super.onRestore(data, appVersionCode, newState);
      }
    }

}
