/*
 * Checks the settings screen reached from MainActivity's menu. openSettings swaps in
 * SettingsFragment and returns its preference list; back pops it and waits for LordaRaFragment to
 * load its list again. Each test changes a preference through its row or dialog and reads it back
 * through PreferencesHelper. Where the list uses that preference, the test also checks the redrawn
 * row after going back.
 */
package com.lordara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.SwitchPreference;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.lordara.android.fragment.LordaRaFragment;
import com.lordara.android.fragment.SettingsFragment;
import com.lordara.android.helper.PreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SettingsTest extends AppHarness {

    /**
     * Set by openSettings and used by back and thumbnail, so each test must open settings first.
     */
    private MainActivity activity;

    private ListView openSettings() throws Exception {
        activity = start();
        // The settings menu item replaces the list fragment in the same container.
        shadowOf(activity).clickMenuItem(R.id.settings);
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        return activity.findViewById(android.R.id.list);
    }

    private void back() throws InterruptedException {
        // What Activity.onBackPressed does, which Robolectric's shadow replaces with finish().
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        // The list fragment loads again on return, so its rows are awaited before any lookup.
        waitForList(activity);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LordaRaFragment);
    }

    private int thumbnail(String pkg) {
        return ((ColorDrawable) list(activity).getChildAt(position(activity, pkg))
                .findViewById(R.id.thumbnail).getBackground()).getColor();
    }

    @Test
    public void clearAllButtonCheckboxIsStoredAndBackReturnsToTheList() throws Exception {
        ListView settings = openSettings();
        CheckBoxPreference clearAll = (CheckBoxPreference) preference(settings, PreferencesHelper.PREFS_CLEAR_ALL_RECENTS_ENABLED);
        // Checked by default; one tap stores false.
        assertTrue(clearAll.isChecked());
        click(settings, PreferencesHelper.PREFS_CLEAR_ALL_RECENTS_ENABLED);
        assertFalse(prefs().prefGetBoolean(PreferencesHelper.PREFS_CLEAR_ALL_RECENTS_ENABLED, true));
        // The list loaded again after Back shows what is stored by then.
        RecentsContentProvider.setBlockingOrHiding("org.example.alpha", 1);
        back();
        assertEquals(1, app(activity, position(activity, "org.example.alpha")).state);
    }

    @Test
    public void hideLauncherIconSwitchesTheAlias() throws Exception {
        ListView settings = openSettings();
        PackageManager pm = context.getPackageManager();
        ComponentName alias = new ComponentName(context, "com.lordara.android.ic_show");
        // Ticking disables the alias component and unticking enables it again; the preference is
        // stored either way.
        click(settings, PreferencesHelper.PREFS_HIDE_LAUNCHER_ICON);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        assertTrue(prefs().prefGetBoolean(PreferencesHelper.PREFS_HIDE_LAUNCHER_ICON, false));
        click(settings, PreferencesHelper.PREFS_HIDE_LAUNCHER_ICON);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias));
        assertFalse(prefs().prefGetBoolean(PreferencesHelper.PREFS_HIDE_LAUNCHER_ICON, true));
    }

    @Test
    public void maxRecentsDialogSetsDefaultsAndCancels() throws Exception {
        ListView settings = openSettings();
        int max = ActivityManager.getMaxRecentTasksStatic();
        // The last picker row reads as the default label followed by the system maximum in
        // brackets.
        String defaultText = context.getString(R.string.max_recents_button_default) + " (" + max + ")";
        // With nothing stored, getMaxRecentsDefault gives the system maximum.
        assertEquals(max, prefs().getMaxRecentsDefault());

        NumberPicker picker = openMaxRecents(settings);
        // The picker runs from 0, shown as Disabled, to the system maximum, and opens on the
        // default.
        assertEquals(max, picker.getMaxValue());
        assertEquals(max, picker.getValue());
        assertEquals("Disabled", picker.getDisplayedValues()[0]);
        assertEquals(defaultText, picker.getDisplayedValues()[max]);
        // Set stores the picked number and shows it as the summary.
        pick(picker, 5);
        press(R.id.set_button);
        assertEquals(5, prefs().getMaxRecents());
        assertEquals("5", preference(settings, PreferencesHelper.PREFS_MAX_RECENTS).getSummary());

        picker = openMaxRecents(settings);
        assertEquals(5, picker.getValue());
        // Default only moves the picker; nothing is stored until Set, and Cancel keeps 5.
        press(R.id.default_button);
        assertEquals(max, picker.getValue());
        assertEquals(5, prefs().getMaxRecents());
        press(R.id.cancel_button);
        assertEquals(5, prefs().getMaxRecents());

        openMaxRecents(settings);
        press(R.id.default_button);
        press(R.id.set_button);
        // Default followed by Set stores -1, not the maximum, and the summary shows the default
        // text.
        assertEquals(-1, prefs().getMaxRecents());
        assertEquals(defaultText, preference(settings, PreferencesHelper.PREFS_MAX_RECENTS).getSummary());
        // The stored default reopens on the default, and Set keeps it.
        assertEquals(max, openMaxRecents(settings).getValue());
        press(R.id.set_button);
        assertEquals(-1, prefs().getMaxRecents());
    }

    @Test
    public void recentsCardColourIsStoredAndUsedByTheList() throws Exception {
        // Installed before the activity starts, so the first load caches it with no icon colour.
        install("org.example.clear", "Clear", 0);
        ListView settings = openSettings();
        // An empty field is forgiven: the stored colour stays.
        enterColour(settings, PreferencesHelper.PREFS_RECENTS_CARD_COLOR, "");
        assertEquals(PreferencesHelper.DEFAULT_RECENTS_CARD_COLOR,
                prefs().prefGetInt(PreferencesHelper.PREFS_RECENTS_CARD_COLOR, PreferencesHelper.DEFAULT_RECENTS_CARD_COLOR));
        enterColour(settings, PreferencesHelper.PREFS_RECENTS_CARD_COLOR, "#FF336699");
        assertEquals(0xff336699, prefs().prefGetInt(PreferencesHelper.PREFS_RECENTS_CARD_COLOR, 0));
        back();
        // An app without an icon colour shows the card colour.
        assertEquals(0xff336699, thumbnail("org.example.clear"));
    }

    @Test
    public void useIconColourSwitchIsStoredAndFollowedByTheList() throws Exception {
        ListView settings = openSettings();
        assertTrue(((SwitchPreference) preference(settings,
                PreferencesHelper.PREFS_USE_ICON_FOR_THUMBNAIL_COLOR)).isChecked());
        click(settings, PreferencesHelper.PREFS_USE_ICON_FOR_THUMBNAIL_COLOR);
        assertFalse(prefs().prefGetBoolean(PreferencesHelper.PREFS_USE_ICON_FOR_THUMBNAIL_COLOR, true));
        back();
        // With the switch off, alpha's thumbnail shows the default card colour instead of
        // ALPHA_COLOR.
        assertEquals(PreferencesHelper.DEFAULT_RECENTS_CARD_COLOR, thumbnail("org.example.alpha"));
    }

    private NumberPicker openMaxRecents(ListView settings) {
        click(settings, PreferencesHelper.PREFS_MAX_RECENTS);
        // The picker sits in the latest dialog, the one the click opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.maxRecentsPicker);
    }

    /** Turns the picker as the user does, which tells its listener. */
    private static void pick(NumberPicker picker, int value) {
        // setValueInternal with true notifies the picker's value-change listener, which
        // NumberPicker.setValue does not.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static void press(int button) {
        // Finds the button in the latest dialog, then idles so the work its click handler posts
        // has run.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }
}
