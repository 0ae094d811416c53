package com.lordara.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lordara.android.container.AppInfoObject;
import com.lordara.android.helper.DatabaseHelper;
import com.lordara.android.helper.PreferencesHelper;

import java.util.ArrayList;

public class RecentsContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.lordara.android.CONTENT_PROVIDER";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final int HIDING = 1;
    public static final int BLOCKING = 2;
    public static final String TAG = "LordaRa";


    private static DatabaseHelper mDbHelper = null;

    public RecentsContentProvider() {
    }

    @Override
    public boolean onCreate() {
        mDbHelper = new DatabaseHelper(getContext());
        new PreferencesHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("ApplicationsTable", null,
                selection, selectionArgs, null, null,
                null);
        return cursor;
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

    public static void setBlockingOrHiding(String pkg, int tt) {
        SQLiteDatabase mDb = mDbHelper.getWriteableDatabase();
        ContentValues n = new ContentValues();
        n.put("state", tt);
        mDb.beginTransaction();
        try {
            mDb.update("ApplicationsTable", n, "packageName"
                    + " = ?", new String[] { pkg });
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }

    public static void setCardColor(String pkg, Integer color, boolean defaultColor) {
        if (color != null) {
            SQLiteDatabase mDb = mDbHelper.getWriteableDatabase();
            ContentValues n = new ContentValues();
            String cardOrDefaultColor = defaultColor ? "defaultCardColor" : "cardColor";
            n.put(cardOrDefaultColor, color);
            mDb.beginTransaction();
            try {
                mDb.update("ApplicationsTable", n, "packageName"
                        + " = ?", new String[]{pkg});
                mDb.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDb.endTransaction();
        }
    }



    public static int getBlockingOrHiding(String pkg) {
        int temp = 0;
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor data = mDb.query("ApplicationsTable", null,
                "packageName" + " = ? ",
                new String[] { pkg }, null, null, null);
        if (data.moveToFirst()) {
            temp = data.getInt(data.getColumnIndex("state"));
        }
        if(data != null) {
            data.close();
        }
        return temp;
    }

    public static Integer getCardColor(String pkg) {
        Integer color = null;
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor data = mDb.query("ApplicationsTable", null,
                "packageName" + " = ? ",
                new String[] { pkg }, null, null, null);
        if (data.moveToFirst()) {
            int column = data.getColumnIndex("cardColor");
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
        String query = "SELECT * FROM " + "ApplicationsTable" + " WHERE " +
                "state" + " > ? OR " + "cardColor" + " IS NOT NULL";
        Cursor data = db.rawQuery(query, new String[] { "0" });
        return data;
    }

    public static Cursor getAllCachedApps() {
        SQLiteDatabase mDb= mDbHelper.getReadableDatabase();
        Cursor data = mDb.query("ApplicationsTable", null,
                null,
                null, null, null, "state" + " DESC, " +
                "appTitle" + " COLLATE NOCASE");

        return data;
    }

    public static void putAppList(ArrayList<AppInfoObject> res) {
        SQLiteDatabase db = mDbHelper.getWriteableDatabase();

        db.delete("ApplicationsTable", null, null);

        for (AppInfoObject app : res) {

            ContentValues n = new ContentValues();
            n.put("packageName", app.pkg);
            n.put("state", app.state);
            n.put("appTitle", app.name);
            n.put("userId", app.uid);
            n.put("cardColor", app.color);
            db.beginTransaction();
            try {
                db.insert("ApplicationsTable", null, n);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.endTransaction();
        }
    }

    public static void clearAll(int i) {
        SQLiteDatabase mDb = mDbHelper.getWriteableDatabase();
        ContentValues n = new ContentValues();
        if (i == 0) {
            n.put("state", 0);
        } else {
            n.putNull("cardColor");
        }
        mDb.beginTransaction();
        try {
            mDb.update("ApplicationsTable", n, null, null);
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }

    public static void updateSingleApp(AppInfoObject appInfoObject) {
        SQLiteDatabase mDb = mDbHelper.getWriteableDatabase();
        ContentValues n = new ContentValues();
        n.put("packageName", appInfoObject.pkg);
        n.put("state", appInfoObject.state);
        n.put("appTitle", appInfoObject.name);
        n.put("userId", appInfoObject.uid);
        n.put("cardColor", appInfoObject.color);
        mDb.beginTransaction();
        try {
            mDb.update("ApplicationsTable", n, "packageName"
                    + " = ?", new String[] { appInfoObject.pkg });
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDb.endTransaction();
    }



}
