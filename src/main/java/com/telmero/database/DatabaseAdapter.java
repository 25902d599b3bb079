/*
 * Wraps one named SQLite database for subclasses. open() must be called before any read or write,
 * because every data method uses the database field that open() sets. Each delete, update and
 * successful insert then calls the dataChanged hook. Tables come from the schema class names
 * passed in: the helper creates them on first open, or createTables creates them on demand. Export
 * and import copy the database file to and from a directory on external storage.
 */
package com.telmero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.telmero.tools.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Provides access to the databases.
 */
public abstract class DatabaseAdapter {

  private Context context;
  /**
   * An array that can be used for empty array bind parameters
   */
  public static final Object[] EMPTY_ARRAY = new Object[]{};
  protected SQLiteDatabase database;
  private DatabaseOpenHelper openHelper;
  private String databaseName;
  /**
   * Holds fully qualified class names, and each class needs a public no-argument constructor and a
   * getCreateScripts method. The list is package-private so that DatabaseOpenHelper can read it.
   */
  String[] schemaClasses;

  public DatabaseAdapter(Context context, String databaseName, String[] schemaClasses) {
    this.context = context;
    this.schemaClasses = schemaClasses;
    this.databaseName = databaseName;
    this.openHelper = new DatabaseOpenHelper(this, context, databaseName);
  }

  private static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public final int delete(String tableName, String whereClause) {
    // A null whereClause deletes every row. The returned count is the number of rows removed.
    int count = this.database.delete(tableName, whereClause, null);
    dataChanged();
    return count;
  }

  /**
   * Called after each insert, update and delete.
   */
  protected void dataChanged() {
  }

  public final long insert(String tableName, ContentValues initialValues) {
    int id = -1;
    // SQLiteDatabase.insert returns -1 on failure. In that case -1 is returned and dataChanged is
    // not called.
    if (this.database.insert(tableName, null, initialValues) == -1) {
      return id;
    }
    // The new row id is read back with last_insert_rowid() on the same connection, so no other
    // insert may come in between.
    Cursor cursor = this.database.rawQuery("select last_insert_rowid()", null);
    cursor.moveToFirst();
    id = cursor.getInt(0);
    cursor.close();
    dataChanged();
    return id;
  }

  public final Cursor rawQuery(String query) {
    return this.database.rawQuery(query, null);
  }

  /**
   * generic query
   *
   * @param tableName    table name
   * @param where        where clause
   * @param orderBy      order by col
   * @param numRecordSet num recordset to return
   * @return cursor
   */
  public final Cursor query(String tableName, String where, String orderBy, String numRecordSet) {
    // numRecordSet becomes the LIMIT clause, e.g. "10" or "5,10". A null column list selects all
    // columns.
    return this.database.query(tableName, null, where, null, null, null, orderBy, numRecordSet);
  }

  public final DatabaseAdapter open() {
    // On first use, getWritableDatabase creates the file and runs onCreate, or runs onUpgrade when
    // the stored version is below the helper's version.
    this.database = this.openHelper.getWritableDatabase();
    return this;
  }

  public final void update(String tableName, ContentValues values, String where) {
    update(tableName, values, where, null);
  }

  public final void update(String tableName, ContentValues values, String where, String[] whereArgs) {
    this.database.update(tableName, values, where, whereArgs);
    dataChanged();
  }

  /**
   * Update if exists, Insert if not.
   */
  public final long insertOrUpdate(String tableName, ContentValues initialValues, String whereClause) {

    boolean update = false;
    // An existence check on the same where clause decides the branch. Any match, even several
    // rows, leads to an update of all matching rows.
    Cursor cursor = this.database.query(tableName, null, whereClause, null, null, null, null);
    if (cursor.getCount() > 0) {
      update = true;
    }
    cursor.close();
    if (update) {
      update(tableName, initialValues, whereClause);
      // An update returns -1 rather than a row id; only the insert branch yields an id.
      return -1;
    } else {
      return insert(tableName, initialValues);
    }
  }

  public final String exportDatabase(String exportDir) {
    String exportFile = null;
    if (isExternalStorageMounted()) {
      File dbFile = new File("" + context.getDatabasePath(this.databaseName));
      Log.d("Database", dbFile.getAbsolutePath() + " " + dbFile.getName() + " exists = " + dbFile.exists());

      File directoryName = new File(Environment.getExternalStorageDirectory(), exportDir);

      // If the directory can't be made, createNewFile below throws IOException and the method
      // returns null.
      if (!directoryName.exists()) {
        directoryName.mkdirs();
      }

      Log.d("Database", "exportDir=" + directoryName + " db:" + dbFile.getName());
      File file = new File(directoryName, dbFile.getName());

      try {
        file.createNewFile();
        FileUtils.copyFile(dbFile, file);
        exportFile = file.getAbsolutePath();
      } catch (IOException e) {
        Log.e("Database", "copy DB file: " + directoryName + " ERROR:" + e.getMessage(), e);
      }
    }
    // Returns null when storage isn't mounted or the copy fails, and otherwise the absolute path
    // of the copy.
    return exportFile;
  }

  public final void close() {
    this.database.close();
  }

  public final boolean isOpen() {
    // Returns false before open() as well as after close().
    return (this.database != null && this.database.isOpen());
  }

  public final boolean importDatabase(String exportDir) {

    boolean result = false;
    if (isExternalStorageMounted()) {
      File dbFile = new File("" + context.getDatabasePath(this.databaseName));
      Log.d("Database", "Restore storageDirectory=" + exportDir + " db:" + dbFile.getName());

      File directoryName = new File(Environment.getExternalStorageDirectory(), exportDir);

      Log.d("Database", "exportDir=" + directoryName);

      if (!directoryName.exists()) {
        Log.d("Database", "File Does not exist!");
      } else {

        // The backup must have the same file name as the database file, which is the name
        // exportDatabase writes.
        File file = new File(directoryName, dbFile.getName());
        if (!file.exists()) {

          Log.d("Database", "file does not exist, quiting...");
        } else {

          // The current database file is deleted only once the backup is found.
          if (dbFile.exists()) {
            dbFile.delete();
          }

          try {
            dbFile.createNewFile();
            FileUtils.copyFile(file, dbFile);
            result = true;
          } catch (IOException e) {
            Log.e("copy DB file", e.getMessage(), e);
          }
        }

      }

    }
    return result;
  }

  public final void dropDatabase() {
    Log.d("LogDBAdaptor", "drop()");
    context.deleteDatabase(databaseName);
  }

  /**
   * Runs every create statement of every schema class on the already opened database. A class or
   * statement that fails is logged and skipped, so the rest still run, and IF NOT EXISTS keeps
   * existing tables intact.
   */
  public final void createTables() {

    if (schemaClasses != null) {

      String[] s;
      for (int i = 0; i < schemaClasses.length; i++) {

        s = null;

        try {
          Class c = Class.forName(schemaClasses[i]);
          Object o = c.newInstance();

          Method m = c.getMethod("getCreateScripts");
          s = (String[]) m.invoke(o);
        } catch (Exception e) {
          Log.e("DATABASE", "CREATE TABLES: " + e.getMessage(), e);
        }

        if (s != null) {
          for (int j = 0; j < s.length; j++) {
            try {
              this.database.execSQL(s[j]);
            } catch (Exception e) {
              Log.e("DATABASE", "execute:" + e.getMessage(), e);
            }
          }
        }
      }
    }
  }
}
