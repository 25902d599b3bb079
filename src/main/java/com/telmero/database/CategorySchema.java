/*
 * Supplies the create statements for three category tables: roots, children that refer to a root
 * by APP_CATEGORY_ROOT_ID, and links that tie a child to a row of another table named by
 * LINK_TABLE_NAME and LINK_TABLE_ID. No upgrade statements exist yet.
 */
package com.telmero.database;

/**
 * Define Database schemas for Category types and which specific records are selected.
 *
 */
public class CategorySchema extends SchemaDefinition {

  @Override
  public String[] getCreateScripts() {

    String[] s;

    // The array length must match the number of statements filled in below, because a fourth
    // assignment would throw ArrayIndexOutOfBoundsException.
    s = new String[3];

    int offset = 0;

    // IF NOT EXISTS lets createTables run this again on an existing database. Because of the
    // defaults, a row given only the NOT NULL columns is enabled, is not deleted, and sorts last
    // at 99999.
    s[offset++]
            = "create table IF NOT EXISTS app_category_root ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "IDENTIFIER TEXT NOT NULL,"
            + "GROUP_IDENTIFIER TEXT NOT NULL,"
            + "NAME TEXT NOT NULL,"
            + "PARAMETER_1 INTEGER,"
            + "PARAMETER_2 INTEGER,"
            + "PARAMETER_3 TEXT,"
            + "PARAMETER_4 TEXT,"
            + "SORT INTEGER DEFAULT 99999 NOT NULL,"
            + "LANGUAGE TEXT,"
            + "ENABLED INTEGER DEFAULT 1 NOT NULL,"
            + "DELETED INTEGER DEFAULT 0 NOT NULL,"
            + "TIMESTAMP_MILLI INTEGER NOT NULL);";

    // APP_CATEGORY_ROOT_ID is nullable and has no foreign key constraint.
    s[offset++]
            = "create table IF NOT EXISTS app_category_child ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "NAME TEXT NOT NULL,"
            + "APP_CATEGORY_ROOT_ID INTEGER,"
            + "USE_SCALE INTEGER DEFAULT 0 NOT NULL,"
            + "SCALE_MIN INTEGER,"
            + "SCALE_MAX INTEGER,"
            + "SCALE_STEP INTEGER,"
            + "PARAMETER_1 INTEGER,"
            + "PARAMETER_2 INTEGER,"
            + "PARAMETER_3 TEXT,"
            + "PARAMETER_4 TEXT,"
            + "SORT INTEGER DEFAULT 99999 NOT NULL,"
            + "LANGUAGE TEXT,"
            + "ENABLED INTEGER DEFAULT 1 NOT NULL,"
            + "DELETED INTEGER DEFAULT 0 NOT NULL,"
            + "TIMESTAMP_MILLI INTEGER NOT NULL);";

    //link from child to record, with checked and scale params
    s[offset++]
            = "create table IF NOT EXISTS app_category_link ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "LINK_TABLE_ID INTEGER NOT NULL,"
            + "LINK_TABLE_NAME TEXT NOT NULL,"
            + "APP_CATEGORY_CHILD_ID INTEGER NOT NULL,"
            + "CHECKED INTEGER DEFAULT 0 NOT NULL,"
            + "SCALE INTEGER DEFAULT 0 NOT NULL,"
            + "PARAMETER_1 INTEGER,"
            + "PARAMETER_2 INTEGER,"
            + "PARAMETER_3 TEXT,"
            + "PARAMETER_4 TEXT,"
            + "TIMESTAMP_MILLI INTEGER NOT NULL);";

    return s;
  }

  /**
   * An empty array means an upgrade leaves these tables as they are.
   */
  @Override
  public String[] getUpgradeScripts(int oldVersion, int newVersion) {

    //no upgrade scripts so far
    return new String[0];
  }
}
