package com.brasato.memories.database;

import android.content.Context;

import com.brasato.memories.export.BackupNotifier;
import com.telmero.database.DatabaseAdapter;

public class DBAdaptor extends DatabaseAdapter {

    /** Held while the backup agent copies or restores the database file. */
    public static final Object dbLock = new Object();

    private final Context context;

    public DBAdaptor(Context context) {
        // The entry in schemaClasses must match DBSchema's fully qualified name, so a rename or
        // package move has to be mirrored there.
        super(context, "memories.db", schemaClasses);
        this.context = context;
    }

    /** Changed data asks the platform for a new backup. */
    @Override
    protected void dataChanged() {
        BackupNotifier.getInstance().requestBackup(context);
    }

    private static String[] schemaClasses = {"com.brasato.memories.database.DBSchema"};

    private static final char[] encodedKeyChars = "PLACEHOLDER_DB_KEY".toCharArray();
    private static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
}
