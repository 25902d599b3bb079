/*
 * Tells the platform BackupManager that app data has changed, creating one shared manager lazily
 * from the first context it receives.
 */
package com.brasato.memories.export;

import android.app.backup.BackupManager;
import android.content.Context;
import android.util.Log;

final class FroyoBackupNotifier extends BackupNotifier {
    /**
     * Static, so every instance reuses the manager built from the first caller's context.
     */
    private static BackupManager backupManager;

    @Override
    public final void requestBackup(Context context) {
        Log.d("BackupAgent", "FroyoAndBeyond called, doing backup, maybe");
        if (backupManager == null) {
            backupManager = new BackupManager(context);
        }
        if (backupManager != null) {
            Log.d("BackupAgent", "dataChanged()");
            backupManager.dataChanged();
        }
    }
}
