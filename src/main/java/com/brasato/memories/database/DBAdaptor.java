package com.brasato.memories.database;

import android.content.Context;

import com.telmero.database.DatabaseAdapter;

public class DBAdaptor extends DatabaseAdapter {

    public DBAdaptor(Context context) {
        // The entry in schemaClasses2 must match DBSchema's fully qualified name, so a rename or
        // package move has to be mirrored there.
        super(context, "memories.db", schemaClasses2);
    }

    private static String[] schemaClasses2 = {"com.brasato.memories.database.DBSchema"};

    private static final char[] encodedKeyChars = "PLACEHOLDER_DB_KEY".toCharArray();
    private static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0};
}
