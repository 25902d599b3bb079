/*
 * Creates and upgrades the adapter's database. It loads each schema class named in the adapter by
 * reflection and runs the statements that class returns. onCreate takes getCreateScripts from
 * every class in list order, and onUpgrade takes getUpgradeScripts with the old and new versions.
 * If a class throws one of the checked reflection exceptions, the error is logged and that class
 * is skipped, while SQL failures propagate to SQLiteOpenHelper.
 */
package com.telmero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper class for creating and upgrading databases.
 */
public final class DatabaseOpenHelper extends SQLiteOpenHelper {

  final DatabaseAdapter adapter;

  public DatabaseOpenHelper(DatabaseAdapter adapter, Context context, String databaseName) {
    // The schema version is 4. Opening a database stored with a lower version triggers onUpgrade,
    // so new upgrade statements run only after this number is raised.
    super(context, databaseName, null, 4);

    this.adapter = adapter;

    Log.d("LogDBAdaptor", "database=" + databaseName + " version=4");
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {

    Log.d("LogDBAdaptor", "onCreate from abstract called");

    Log.d("LogDBAdaptor", "abstract onCreate() " + database.getPath());

    // A null schema list leaves the new database without tables.
    if (this.adapter.schemaClasses != null) {

      String[] s;
      for (int i = 0; i < this.adapter.schemaClasses.length; i++) {

        // s is reset for each class, so a class that fails to load doesn't rerun the previous
        // class's statements.
        s = null;

        try {
          Class c = Class.forName(this.adapter.schemaClasses[i]);
          Object o = c.newInstance();

          Method m = c.getMethod("getCreateScripts");
          s = (String[]) m.invoke(o);
        } catch (ClassNotFoundException e) {
          Log.e("Database", e.getMessage(), e);
        } catch (InvocationTargetException e) {
          Log.e("Database", e.getMessage(), e);
        } catch (NoSuchMethodException e) {
          Log.e("Database", e.getMessage(), e);
        } catch (InstantiationException e) {
          Log.e("Database", e.getMessage(), e);
        } catch (IllegalAccessException e) {
          Log.e("Database", e.getMessage(), e);

        }

        if (s != null) {
          for (int j = 0; j < s.length; j++) {
            Log.d("LogDBAdaptor", "abstract execute() " + s[j]);
            // This call is not caught, so a bad statement aborts onCreate. SQLiteOpenHelper's
            // transaction then leaves the database uncreated, and the next open tries again.
            database.execSQL(s[j]);
          }
        }
      }
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    Log.d("LogDBAdaptor", "abstract onUpgrade invoking newversion=" + newVersion + " oldversion=" + oldVersion);

    if (this.adapter.schemaClasses != null) {

      String[] s;
      for (int i = 0; i < this.adapter.schemaClasses.length; i++) {

        s = null;

        try {
          Log.d("LogDBAdaptor", "invoking " + this.adapter.schemaClasses[i]);
          Class c = Class.forName(this.adapter.schemaClasses[i]);
          Object o = c.newInstance();

          // The method is looked up with two primitive int parameters, matching the
          // SchemaDefinition signature, and invoke unboxes the boxed arguments below.
          Method m = c.getMethod("getUpgradeScripts", int.class, int.class);
          // Each class gets the whole range in one call, e.g. 2 to 4, and must return the
          // statements for every step in between itself.
          s = (String[]) m.invoke(o, oldVersion, newVersion);
        } catch (ClassNotFoundException e) {
          Log.e("LogDBAdaptor", e.getMessage(), e);
        } catch (InvocationTargetException e) {
          Log.e("LogDBAdaptor", e.getMessage(), e);
        } catch (NoSuchMethodException e) {
          Log.e("LogDBAdaptor", e.getMessage(), e);
        } catch (InstantiationException e) {
          Log.e("LogDBAdaptor", e.getMessage(), e);
        } catch (IllegalAccessException e) {
          Log.e("LogDBAdaptor", e.getMessage(), e);

        }

        if (s != null) {
          for (int j = 0; j < s.length; j++) {
            Log.d("LogDBAdaptor", "running upgrade script " + s[j]);
            // A failing statement is logged and thrown on, so SQLiteOpenHelper rolls the upgrade
            // back and the stored version stays at oldVersion.
            try {
              db.execSQL(s[j]);
            } catch (Exception e) {
              Log.e("LogDBAdaptor", e.getMessage(), e);
              throw e;
            }
          }
        }
      }
    }

    Log.d("LogDBAdaptor", "oldversion=" + oldVersion + " newversion=" + newVersion);
  }
}
