/*
 * Writes hidden apps in the older comma-list preference, then checks that starting the activity
 * moves them into the recents provider and that a second write is not moved again.
 */
package com.lordara.android;

import static org.junit.Assert.assertEquals;

import com.lordara.android.helper.PreferencesHelper;

import org.junit.Test;

import java.util.List;

public class UpgradeTest extends AppHarness {

    @Override
    public void setUp() {
        // The older version kept the hidden apps as a comma list.
        new com.lordara.android.PreferencesHelper().prefPutHiddenApps(
                org.robolectric.RuntimeEnvironment.getApplication(), List.of("org.example.beta", "org.example.gone"));
        // Seeding comes before super.setUp() so the old list exists before the harness sets up.
        super.setUp();
    }

    @Test
    public void hiddenAppsOfTheOlderVersionMoveIntoTheProviderOnce() throws Exception {
        MainActivity activity = start();
        assertEquals(0, position(activity, "org.example.beta"));
        assertEquals(1, app(activity, 0).state);
        assertEquals(3, list(activity).getAdapter().getCount());
        // After the move, the old preference key is left empty.
        assertEquals("", prefs().prefGetString(PreferencesHelper.PREFS_HIDDEN_APPS, ""));

        new com.lordara.android.PreferencesHelper().prefPutHiddenApps(context, List.of("org.example.alpha"));
        new PreferencesHelper(context);
        // Alpha was written to the old key after the first move, yet a new helper leaves it at 0,
        // so the move runs once.
        assertEquals(0, RecentsContentProvider.getBlockingOrHiding("org.example.alpha"));
        assertEquals(1, RecentsContentProvider.getBlockingOrHiding("org.example.beta"));
    }
}
