/*
 * Opens the app's SQLite file PrefsDatabase.db through SQLiteOpenHelper and creates its single
 * applications table, which has columns for package, title, user, state and two colors.
 * beginTransaction and endTransaction wrap a batch of writes on the helper's writable connection,
 * and they must be called in pairs on one thread.
 */
package com.lordara.android.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
  private static final String LOG = "DatabaseHelper";

  // Database Version
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "PrefsDatabase.db";

  // Tables names
  public static final String TABLE_APPS = "ApplicationsTable";

  //Common column names
  public static final String KEY_PACKAGE_NAME = "packageName";
  public static final String KEY_APP_TITLE = "appTitle";
  public static final String KEY_USER_ID = "userId";
  public static final String KEY_ID = "_id";
  public static final String KEY_STATE = "state";
  public static final String KEY_CARD_COLOR = "cardColor";
  public static final String KEY_DEFAULT_CARD_COLOR = "defaultCardColor";
  private static final String KEY_TIME_VIEWED = "viewedAt";

  // Applications table query
  private static final String CREATE_TABLE_APPS =
      "CREATE TABLE IF NOT EXISTS "
          + TABLE_APPS
          + " ( " + KEY_PACKAGE_NAME + " TEXT," + KEY_APP_TITLE + " TEXT," + KEY_USER_ID + " TEXT,"
          + KEY_STATE + " INTEGER," + KEY_CARD_COLOR + " BIGINT," + KEY_DEFAULT_CARD_COLOR + " BIGINT," + KEY_ID + " INTEGER PRIMARY KEY)";

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_TABLE_APPS);
  }

  public void beginTransaction() {
    SQLiteDatabase db = getWriteableDatabase();
    db.beginTransaction();
  }

  public void endTransaction() {
    SQLiteDatabase db = getWriteableDatabase();
    // The transaction is marked successful before it ends, so every write since beginTransaction
    // is committed; no path here rolls back.
    db.setTransactionSuccessful();
    db.endTransaction();
  }


  public SQLiteDatabase getWriteableDatabase() {
    return getWritableDatabase();
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The create statement uses IF NOT EXISTS, so an upgrade keeps the existing table and its rows
    // as they are.
    onCreate(db);
  }

  public void closeDB() {
    SQLiteDatabase db = this.getReadableDatabase();
    if (db != null && db.isOpen())
      db.close();
  }

}
