package com.brasato.memories.export;

import android.content.Context;
import android.util.Log;

/**
 * Chosen for SDK 7 and lower, and for builds where AppConfig.isAmazonStore() is true.
 */
final class PreFroyoBackupNotifier extends BackupNotifier {

	// Only logs; no backup is requested.
	@Override
	public final void requestBackup(Context context) {
		Log.d("BackupAgent", "PreFroyo called, doing nothing at all");
	}
}
