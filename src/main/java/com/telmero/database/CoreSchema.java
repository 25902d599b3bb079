/*
 * Supplies one create statement, for a key/value table with text description and date columns, and
 * an empty upgrade list. DatabaseOpenHelper reads both by reflection when the database is created
 * or upgraded.
 */
package com.telmero.database;

/**
 * Core schema of the library.
 *
 */
public class CoreSchema extends SchemaDefinition {

  @Override
  public String[] getCreateScripts() {

    String[] s;

    s = new String[1];
    int offset = 0;


    s[offset++]
            = "create table IF NOT EXISTS core_marketing ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "M_KEY TEXT NOT NULL,"
            + "M_VALUE TEXT,"
            + "M_DESCRIPTION TEXT,"
            + "M_CREATED_DATE TEXT,"
            + "M_UPDATED_DATE TEXT);";

    return s;
  }

  @Override
  public String[] getUpgradeScripts(int oldVersion, int newVersion) {

    //no upgrade scripts so far
    return new String[0];
  }
}
