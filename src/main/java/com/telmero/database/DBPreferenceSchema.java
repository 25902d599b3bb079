/*
 * Supplies one create statement and an empty upgrade list, so upgrades leave this table as it is.
 * The table holds named text values under an integer IDENTIFIER, with a millisecond timestamp.
 */
package com.telmero.database;

public class DBPreferenceSchema extends SchemaDefinition {

  @Override
  public String[]
          getCreateScripts() {

    String[] s;

    s = new String[1];
    int offset = 0;

    s[offset++]
            = "create table IF NOT EXISTS app_preferences ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "IDENTIFIER INTEGER NOT NULL,"
            + "NAME TEXT NOT NULL,"
            + "VALUE TEXT NOT NULL,"
            + "TIMESTAMP_MILLI INTEGER NOT NULL);";
    return s;
  }

  @Override
  public String[]
          getUpgradeScripts(int oldVersion, int newVersion) {

    //no upgrade scripts so far
    return new String[0];
  }
}
