/*
 * Keeps per-app recents settings in a SQLite apps table, exposed through a content provider and a
 * set of static helpers. onCreate builds the DatabaseHelper kept in a static field, and every
 * static method reads that field, so those methods rely on the provider having been created in the
 * same process first. query serves reads from other callers, while the static methods write each
 * package's state and card colors, reload the whole list, or reset all rows. Each write runs in
 * its own transaction, and exceptions are printed rather than rethrown.
 */
package com.lordara.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lordara.android.container.AppInfoObject;
import com.lordara.android.dialog.UnhideAllRecentsDialog;
import com.lordara.android.helper.DatabaseHelper;
import com.lordara.android.helper.PreferencesHelper;

import java.util.ArrayList;

public class RecentsContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.lordara.android.CONTENT_PROVIDER";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * State codes stored in KEY_STATE; getAllSetApps counts any state above 0 as set, and
     * getBlockingOrHiding reports 0 for an unknown package.
     */
    public static final int HIDING = 1;
    public static final int BLOCKING = 2;
    public static final String TAG = "LordaRa";


    /**
     * Static so the static helpers can share it; it stays null until onCreate runs.
     */
    private static DatabaseHelper mDbHelper = null;

    public RecentsContentProvider() {
    }

    @Override
    public boolean onCreate() {
        mDbHelper = new DatabaseHelper(getContext());
        // The constructed instance is not kept.
        new PreferencesHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Returns all columns of every matching row in stored order; only selection and
        // selectionArgs are passed through, so the projection and sortOrder given by the caller
        // are not applied.
        return db.query(DatabaseHelper.TABLE_APPS, null,
                selection, selectionArgs, null, null,
                null);
    }

    /**
     * NOT IMPLEMENTED
     * @param uri ignored
     * @return null
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * NOT IMPLEMENTED
     * @param uri ignored
     * @param values ignored
     * @return null
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * NOT IMPLEMENTED
     * @param uri ignored
     * @param selection ignored
     * @return 0
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * NOT IMPLEMENTED
     * @param uri ignored
     * @param values ignored
     * @param selection ignored
     * @param selectionArgs ignored
     * @return 0
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Updates only an existing row, so a package with no row is left without one.
     */
    public static void setBlockingOrHiding(String pkg, int state) {
        SQLiteDatabase db = mDbHelper.getWriteableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_STATE, state);
        db.beginTransaction();
        try {
            db.update(DatabaseHelper.TABLE_APPS, values, DatabaseHelper.KEY_PACKAGE_NAME
                    + " = ?", new String[] { pkg });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try so the transaction always ends; if the update threw,
        // setTransactionSuccessful was skipped and the change is rolled back.
        db.endTransaction();
    }

    /**
     * A null color changes nothing. defaultColor picks the column: for example, true writes
     * KEY_DEFAULT_CARD_COLOR and leaves KEY_CARD_COLOR as it was.
     */
    public static void setCardColor(String pkg, Integer color, boolean defaultColor) {
        if (color != null) {
            SQLiteDatabase db = mDbHelper.getWriteableDatabase();
            ContentValues values = new ContentValues();
            String cardOrDefaultColor = defaultColor ? DatabaseHelper.KEY_DEFAULT_CARD_COLOR : DatabaseHelper.KEY_CARD_COLOR;
            values.put(cardOrDefaultColor, color);
            db.beginTransaction();
            try {
                db.update(DatabaseHelper.TABLE_APPS, values, DatabaseHelper.KEY_PACKAGE_NAME
                        + " = ?", new String[]{pkg});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.endTransaction();
        }
    }



    /**
     * Returns 0 when no row matches the package.
     */
    public static int getBlockingOrHiding(String pkg) {
        int state = 0;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor data = db.query(DatabaseHelper.TABLE_APPS, null,
                DatabaseHelper.KEY_PACKAGE_NAME + " = ? ",
                new String[] { pkg }, null, null, null);
        if (data.moveToFirst()) {
            state = data.getInt(data.getColumnIndex(DatabaseHelper.KEY_STATE));
        }
        if(data != null) {
            data.close();
        }
        return state;
    }

    /**
     * Reads only KEY_CARD_COLOR, not the default color, and returns null both when the package has
     * no row and when its color column is NULL.
     */
    public static Integer getCardColor(String pkg) {
        Integer color = null;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor data = db.query(DatabaseHelper.TABLE_APPS, null,
                DatabaseHelper.KEY_PACKAGE_NAME + " = ? ",
                new String[] { pkg }, null, null, null);
        if (data.moveToFirst()) {
            int column = data.getColumnIndex(DatabaseHelper.KEY_CARD_COLOR);
            if (!data.isNull(column)) {
                color = data.getInt(column);
            }
        }
        if(data != null) {
            data.close();
        }
        return color;
    }

    public static Cursor getAllSetApps() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Selects rows whose state is above 0 or that have a card color set, so an app with state
        // 0 but a custom color is still returned.
        String query = "SELECT * FROM " + DatabaseHelper.TABLE_APPS + " WHERE " +
                DatabaseHelper.KEY_STATE + " > ? OR " + DatabaseHelper.KEY_CARD_COLOR + " IS NOT NULL";
        return db.rawQuery(query, new String[] { "0" });
    }

    public static Cursor getAllCachedApps() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Sorted by state descending and then by title ignoring case, so apps with state 2 come
        // first, then state 1, then the rest alphabetically.
        return db.query(DatabaseHelper.TABLE_APPS, null,
                null,
                null, null, null, DatabaseHelper.KEY_STATE + " DESC, " +
                DatabaseHelper.KEY_APP_TITLE + " COLLATE NOCASE");
    }

    public static void putAppList(ArrayList<AppInfoObject> appList) {
        SQLiteDatabase db = mDbHelper.getWriteableDatabase();

        // Clears every row before inserting, which makes the list passed in the full new contents
        // of the table.
        db.delete(DatabaseHelper.TABLE_APPS, null, null);

        for (AppInfoObject app : appList) {

            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.KEY_PACKAGE_NAME, app.pkg);
            values.put(DatabaseHelper.KEY_STATE, app.state);
            values.put(DatabaseHelper.KEY_APP_TITLE, app.name);
            values.put(DatabaseHelper.KEY_USER_ID, app.uid);
            values.put(DatabaseHelper.KEY_CARD_COLOR, app.color);
            // Each app gets its own transaction, so an insert that throws skips only that app
            // while the others are still stored.
            db.beginTransaction();
            try {
                db.insert(DatabaseHelper.TABLE_APPS, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.endTransaction();
        }
    }

    public static void clearAll(int which) {
        SQLiteDatabase db = mDbHelper.getWriteableDatabase();
        ContentValues values = new ContentValues();
        // RESET_APP_STATE sets every row's state to 0; any other value clears every card color.
        // Default card colors are left as they are in both cases.
        if (which == UnhideAllRecentsDialog.RESET_APP_STATE) {
            values.put(DatabaseHelper.KEY_STATE, 0);
        } else {
            values.putNull(DatabaseHelper.KEY_CARD_COLOR);
        }
        db.beginTransaction();
        try {
            db.update(DatabaseHelper.TABLE_APPS, values, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
    }

    /**
     * Overwrites the row matching the object's package with all five fields, including a null
     * color; a package with no row is not added.
     */
    public static void updateSingleApp(AppInfoObject appInfoObject) {
        SQLiteDatabase db = mDbHelper.getWriteableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_PACKAGE_NAME, appInfoObject.pkg);
        values.put(DatabaseHelper.KEY_STATE, appInfoObject.state);
        values.put(DatabaseHelper.KEY_APP_TITLE, appInfoObject.name);
        values.put(DatabaseHelper.KEY_USER_ID, appInfoObject.uid);
        values.put(DatabaseHelper.KEY_CARD_COLOR, appInfoObject.color);
        db.beginTransaction();
        try {
            db.update(DatabaseHelper.TABLE_APPS, values, DatabaseHelper.KEY_PACKAGE_NAME
                    + " = ?", new String[] { appInfoObject.pkg });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
    }



}
