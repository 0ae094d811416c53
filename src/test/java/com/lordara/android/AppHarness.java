/*
 * Base for the Robolectric tests. Each test gets two installed apps with solid-colour icons, so
 * their mean icon colour is known, and a RecentsContentProvider registered under its authority.
 * start builds MainActivity through create, start and resume, then waitForList polls until the
 * loader's result is shown, and the lookup helpers read rows and preferences from the views. click
 * and enterColour drive preference lists as a user would. They idle the main looper after each
 * step, so posted work has run before a test asserts.
 */
package com.lordara.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import com.lordara.android.container.AppInfoObject;
import com.lordara.android.helper.PreferencesHelper;
import com.rarepebble.colorpicker.ColorPreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Installs apps, creates RecentsContentProvider as Android does when the process starts, and
 * starts MainActivity until its list has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Opaque colours, so getIconColor counts every pixel and returns them unchanged as the default
     * card colours.
     */
    static final int ALPHA_COLOR = 0xff1e88e5, BETA_COLOR = 0xffe53935;

    protected Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        install("org.example.beta", "Beta", BETA_COLOR);
        install("org.example.alpha", "alpha", ALPHA_COLOR);
        // Runs before any start, so the first load finds the provider in place.
        Robolectric.setupContentProvider(RecentsContentProvider.class, RecentsContentProvider.AUTHORITY);
    }

    void install(String pkg, String label, int iconColor) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(iconColor));
    }

    MainActivity start() throws InterruptedException {
        return start(new Intent(context, MainActivity.class));
    }

    MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitForList(activity);
        return activity;
    }

    /** Lets the loader's background thread and then the main looper run until the list shows. */
    static void waitForList(Activity activity) throws InterruptedException {
        ListView list = list(activity);
        // Waits at most 500 rounds of 10 ms, about five seconds, and returns without throwing if
        // the list never shows.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getVisibility() != ListView.VISIBLE); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle after the list shows runs anything posted while it was being filled.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.apps_list);
    }

    static int position(Activity activity, String pkg) {
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(app(activity, i).pkg)) {
                return i;
            }
        }
        // -1 when no row holds the package.
        return -1;
    }

    static AppInfoObject app(Activity activity, int position) {
        return (AppInfoObject) list(activity).getAdapter().getItem(position);
    }

    /** The preference with this key in a list of preferences. */
    static Preference preference(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference preference = (Preference) list.getAdapter().getItem(i);
            if (key.equals(preference.getKey())) {
                return preference;
            }
        }
        return null;
    }

    /** Taps the row of the preference with this key. */
    static Preference click(ListView list, String key) {
        Preference preference = preference(list, key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compared by identity. A key with no preference gives null, which matches no row, so
            // nothing is clicked and null is returned.
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
        return preference;
    }

    /** Opens the colour preference with this key, types the text and presses OK. */
    static void enterColour(ListView list, String key, String text) {
        // The cast assumes the key names a colour preference; the dialog is the one the click just
        // opened.
        AlertDialog dialog = (AlertDialog) ((ColorPreference) click(list, key)).getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    PreferencesHelper prefs() {
        // A new helper on each call, reading the same stored preferences the app writes.
        return new PreferencesHelper(context);
    }
}
