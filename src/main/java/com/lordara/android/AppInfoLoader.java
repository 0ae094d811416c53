/*
 * Returns a cursor over the cached apps, built on the loader's background thread. Each start
 * forces a new load, and loadInBackground refreshes the cache only while the apps-changed
 * preference is true. A refresh reads the stored rows through getApp and merges them with the
 * PackageManager's installed list. It then writes the list back and sets each app's default card
 * colour from the mean of its icon's opaque pixels. LordaRaAppListAdapter also uses getApp to turn
 * each row into an AppInfoObject.
 */
package com.lordara.android;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lordara.android.container.AppInfoObject;
import com.lordara.android.helper.DatabaseHelper;
import com.lordara.android.helper.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the cached apps from RecentsContentProvider, after reading the installed apps afresh
 * from the PackageManager when pref_key_apps_changed is set or has never been set.
 */
public class AppInfoLoader extends AsyncTaskLoader<Cursor> {

    private static final int ICON_SIZE = 48;

    public AppInfoLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Forces a load on every start, so each start returns a fresh cursor rather than a result
        // kept from an earlier load.
        forceLoad();
    }

    @Override
    public Cursor loadInBackground() {
        PreferencesHelper prefsHelper = new PreferencesHelper(getContext());
        // The default of true makes the very first load cache the installed apps. The flag is
        // cleared only after cacheInstalledApps returns, so a load that throws part way leaves it
        // set and the next load tries again.
        if (prefsHelper.prefGetBoolean(PreferencesHelper.PREFS_APPS_CHANGED, true)) {
            cacheInstalledApps();
            prefsHelper.prefPutBoolean(PreferencesHelper.PREFS_APPS_CHANGED, false);
        }
        return RecentsContentProvider.getAllCachedApps();
    }

    /**
     * Stores every installed app, keeping the state and card colour that were set for it, with
     * its icon's colour as its default card colour.
     */
    private void cacheInstalledApps() {
        HashMap<String, AppInfoObject> setApps = new HashMap<>();
        Cursor cursor = RecentsContentProvider.getAllSetApps();
        while (cursor.moveToNext()) {
            AppInfoObject app = getApp(cursor);
            setApps.put(app.pkg, app);
        }
        cursor.close();

        PackageManager pm = getContext().getPackageManager();
        List<ApplicationInfo> installed = pm.getInstalledApplications(0);
        ArrayList<AppInfoObject> apps = new ArrayList<>();
        for (ApplicationInfo info : installed) {
            // Only the package, label and uid are refreshed on a reused object. A stored package
            // that is no longer installed is not added to this list.
            AppInfoObject app = setApps.containsKey(info.packageName)
                    ? setApps.get(info.packageName) : new AppInfoObject();
            app.pkg = info.packageName;
            app.name = info.loadLabel(pm).toString();
            app.uid = info.uid;
            apps.add(app);
        }
        RecentsContentProvider.putAppList(apps);

        // A second pass that runs only after the whole list has gone to putAppList.
        for (ApplicationInfo info : installed) {
            RecentsContentProvider.setCardColor(info.packageName, getIconColor(pm.getApplicationIcon(info)), true);
        }
    }

    /**
     * The mean colour of the icon's opaque pixels, or null where it has none.
     */
    private static Integer getIconColor(Drawable icon) {
        // Drawing into a fixed 48 by 48 bitmap gives every icon 2304 pixels, whatever its own
        // size. A ColorDrawable of 0xff1e88e5 fills all of them, so each channel's mean is its own
        // value and the result is 0xff1e88e5 again.
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        icon.draw(new Canvas(bitmap));
        int[] pixels = new int[ICON_SIZE * ICON_SIZE];
        bitmap.getPixels(pixels, 0, ICON_SIZE, 0, 0, ICON_SIZE, ICON_SIZE);
        bitmap.recycle();

        long red = 0, green = 0, blue = 0;
        int count = 0;
        for (int pixel : pixels) {
            // Antialiased edges and transparent corners are left out, so they don't pull the mean
            // towards black. A fully transparent icon leaves count at 0.
            if (Color.alpha(pixel) == 0xff) {
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        // Integer division truncates each mean, and Color.rgb sets alpha to 0xff.
        return count == 0 ? null : Color.rgb((int) (red / count), (int) (green / count),
                (int) (blue / count));
    }

    /**
     * The app of the cursor's current row of ApplicationsTable.
     */
    static AppInfoObject getApp(Cursor cursor) {
        AppInfoObject app = new AppInfoObject();
        app.pkg = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_PACKAGE_NAME));
        app.name = cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_APP_TITLE));
        app.uid = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_USER_ID));
        app.state = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.KEY_STATE));
        app.color = getInteger(cursor, DatabaseHelper.KEY_CARD_COLOR);
        app.defaultColor = getInteger(cursor, DatabaseHelper.KEY_DEFAULT_CARD_COLOR);
        return app;
    }

    private static Integer getInteger(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Keeps SQL NULL as null, where Cursor.getInt would give 0, so an unset colour stays
        // distinct from a stored 0.
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
