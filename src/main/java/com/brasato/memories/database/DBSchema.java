/*
 * Supplies the SQL text that the DatabaseAdapter base class runs for the "memories.db" file;
 * DBAdaptor names this class by its fully qualified string, so the class is never referenced
 * directly. The create scripts build nine tables, each guarded by IF NOT EXISTS so running them
 * again on an existing file leaves the tables as they are. The upgrade scripts cover only a single
 * version step.
 */
package com.brasato.memories.database;

import android.util.Log;

import com.telmero.database.SchemaDefinition;

public class DBSchema extends SchemaDefinition {

    /**
     * Package-private, so other classes in this package can log under the same tag.
     */
    static final String LOG_TAG = "LogDBAdaptor";

    @Override
    public String[] getCreateScripts() {
        // Order matters only for readability, since no table declares a foreign key; link columns
        // such as ENTRY_ID, TAGS_ID and BOOK_ID are plain integers, so deleting a row leaves its
        // link rows in place. Most tables mark removal with a DELETED flag and carry a VERSION
        // defaulting to 1. tbl_themes already has IS_PAID here, so a fresh install never needs the
        // upgrade script.
        String[] results = {
                "create table IF NOT EXISTS db_version (ID INTEGER PRIMARY KEY AUTOINCREMENT, VERSION_NUMBER INTEGER NOT NULL)",
                "create table IF NOT EXISTS tbl_entry (ID INTEGER PRIMARY KEY AUTOINCREMENT, IMAGE_ID INTEGER DEFAULT 0," +
                        "IMAGE_URI TEXT,IMAGE_SOURCE INTEGER DEFAULT 1 NOT NULL,RATING INTEGER DEFAULT 0,COMMENTS TEXT,ORIENTATION INTEGER, " +
                        "DELETED INTEGER DEFAULT 0 NOT NULL,LOCATION TEXT,DATE_TAKEN INTEGER,LAST_UPDATE_DATE_MILLI INTEGER," +
                        "CREATION_DATE_MILLI INTEGER,VERSION INTEGER DEFAULT 1 NOT NULL);",
                "create table IF NOT EXISTS tbl_tags (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT NOT NULL," +
                        "COLOR INTEGER,SORT INTEGER DEFAULT 99999 NOT NULL,ENABLED INTEGER DEFAULT 1 NOT NULL," +
                        "DELETED INTEGER DEFAULT 0 NOT NULL,LANGUAGE TEXT,VERSION INTEGER DEFAULT 1 NOT NULL," +
                        "CREATED_TIMESTAMP_MILLI INTEGER NOT NULL);",

                "create table IF NOT EXISTS tbl_tags_link (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " ENTRY_ID INTEGER NOT NULL,TAGS_ID INTEGER NOT NULL,CREATED_TIMESTAMP_MILLI INTEGER NOT NULL);",

                "create table IF NOT EXISTS tbl_books (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " TITLE TEXT,DESCRIPTION TEXT,BOOK_FILENAME TEXT,PATH_URI TEXT,STORAGE_LOCATION TEXT," +
                        "THEME_URI TEXT,THEME_NAME TEXT,FORMAT TEXT,PAPER_SIZE_X INTEGER,PAPER_SIZE_Y INTEGER," +
                        "TYPE TEXT,PAGES INTEGER,VERSION INTEGER DEFAULT 1 NOT NULL, SECURITY_LEVEL INTEGER DEFAULT 1 NOT NULL," +
                        "DISPLAY_IN_SHELF INTEGER DEFAULT 1 NOT NULL," +
                        "CREATED_TIMESTAMP_MILLI INTEGER NOT NULL);",

                "create table IF NOT EXISTS tbl_books_2_entry (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " BOOK_ID INTEGER,ENTRY_ID INTEGER,COMMENTS TEXT,SORT INTEGER,TYPE TEXT," +
                        "CREATED_TIMESTAMP_MILLI INTEGER NOT NULL);",

                "create table IF NOT EXISTS tbl_shared_books (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " UNIQUE_ID INTEGER NOT NULL,TITLE TEXT,DESCRIPTION TEXT,URI TEXT,PATH_URI TEXT,STORAGE_LOCATION TEXT," +
                        "THEME_NAME TEXT, VERSION INTEGER DEFAULT 1 NOT NULL, TYPE TEXT,PAGES INTEGER,PREVIEW BLOB,SECURITY_LEVEL INTEGER DEFAULT 0 NOT NULL," +
                        "DISPLAY_IN_SHELF INTEGER DEFAULT 1 NOT NULL,BOOK_CREATION_DATE_MILLI INTEGER,CREATED_TIMESTAMP_MILLI INTEGER NOT NULL," +
                        "PROPERTY_1 TEXT,PROPERTY_2 TEXT,PROPERTY_3 TEXT,PROPERTY_4 TEXT,PROPERTY_5 TEXT" +
                        ");",
                "create table IF NOT EXISTS tbl_themes (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT NOT NULL,GROUPNAME TEXT NOT NULL," +
                        "GROUP_ID INTEGER NOT NULL,TITLE TEXT NOT NULL,GROUP_TITLE NOT NULL,PATH_URI TEXT NOT NULL,IS_PAID INTEGER DEFAULT 0 NOT NULL," +
                        "VERSION INTEGER DEFAULT 1 NOT NULL,LANGUAGE TEXT,LAST_CHECK_TIMESTAMP INTEGER," +
                        "CREATED_TIMESTAMP INTEGER)",


                "create table IF NOT EXISTS tbl_theme_attributes(ID INTEGER PRIMARY KEY AUTOINCREMENT, THEME_ID INTEGER NOT NULL,NAME TEXT,VALUE TEXT" +
                        ")"
        };
        return results;

    }

    @Override
    public String[] getUpgradeScripts(int oldVersion, int newVersion) {
        // Logging both numbers makes it visible which pair reached the exact-match check below.
        Log.d(LOG_TAG, "getUpgradeScripts oldversion=" + oldVersion + " newversion=" + newVersion);

        // Only the exact pair matches: an upgrade from 3 to 4 adds IS_PAID with default 0, while 2
        // to 4 or 3 to 5 falls through to null.
        if (oldVersion == 3 && newVersion == 4) {
            return new String[]{"alter table tbl_themes add IS_PAID INTEGER DEFAULT 0 NOT NULL"};
        }
        // Every other version pair, including an unchanged version, yields null rather than an
        // empty array.
        return null;
    }
}
