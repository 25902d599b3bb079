package com.brasato.memories.export;

import android.content.Context;

import com.brasato.memories.AppConfig;
import com.brasato.memories.SdkCompat;

/**
 * Chooses the notifier: SDK 7 or lower, and builds where AppConfig.isAmazonStore() is true, get
 * the one that only logs.
 */
public abstract class BackupNotifier {
    public abstract void requestBackup(Context context);

    // Do Android version checking to create the correct
    // BackupNotifier object.
    public static BackupNotifier getInstance() {
    	// Amazon builds don't use the Android Backup Manager.
    	return (SdkCompat.sdkAtMost7) ? PreFroyoNotifierHolder.instance : 
    	    (AppConfig.isAmazonStore() ? 
        	PreFroyoNotifierHolder.instance : FroyoNotifierHolder.instance);
    	
    }
}
