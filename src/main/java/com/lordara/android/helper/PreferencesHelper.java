/*
 * Reads and writes the app's settings in the private SharedPreferences file named by PREFS_FILE,
 * which SettingsFragment also binds its screen to. The constructor moves any comma-separated
 * hidden-app list from that file into RecentsContentProvider once, guarded by PREFS_HAS_MIGRATED.
 * Other methods work out derived values: the card color an app should use, the platform's default
 * recents limit, and the launcher icon's enabled state, which is changed in PackageManager and
 * recorded in the same file. Writes use apply, which returns before the disk write finishes; the
 * migration's key removal instead uses commit.
 */
package com.lordara.android.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lordara.android.RecentsContentProvider;
import com.lordara.android.container.AppInfoObject;

import java.util.ArrayList;
import java.util.List;

public class PreferencesHelper {

  /**
   * State codes for app entries; the migration marks every package it moves with STATE_HIDDEN.
   */
  public static final int STATE_HIDDEN = 1;
  public static final int STATE_BLOCKED = 2;

  /**
   * Opaque black in ARGB, which is a negative int in Java.
   */
  public static final int DEFAULT_RECENTS_CARD_COLOR = 0xff000000;

  static final public String PREFS_CLEAR_ALL_RECENTS_ENABLED = "pref_key_clear_all_button";
  static final public String PREFS_MAX_RECENTS = "pref_key_max_recents";
  static final public String PREFS_HIDE_LAUNCHER_ICON = "pref_key_hide_launcher_icon";
  static final public String PREFS_HIDDEN_APPS = "pref_key_hidden_apps";
  static final public String PREFS_SELECTED_APPS = "pref_key_selected_apps";
  static final public String PREFS_APPS_CHANGED = "pref_key_apps_changed";
  static final public String PREFS_HAS_SEEN_WELCOME_DIALOG = "pref_key_has_seen_welcome_dialog";
  static final public String PREFS_HAS_MIGRATED = "pref_key_has_migrated";
  public static final String PREFS_RECENTS_CARD_COLOR = "pref_key_recents_card_color";
  public static final String PREFS_USE_ICON_FOR_THUMBNAIL_COLOR =
          "pref_key_use_icon_for_thumbnail_color";

  public static final String PREFS_FILE = "Preferences";

  private Context mContext;

  public PreferencesHelper(Context context) {
    this.mContext = context;

    //Migrate hidden apps from the old pref storage on first init
    if (!prefGetBoolean(PreferencesHelper.PREFS_HAS_MIGRATED, false)) {
      List<String> hiddenApps = prefGetHiddenApps();

      ArrayList<AppInfoObject> appList = new ArrayList<>();
      for (String hiddenApp : hiddenApps) {
        AppInfoObject app = new AppInfoObject();
        app.pkg = hiddenApp;
        app.state = PreferencesHelper.STATE_HIDDEN;
        appList.add(app);
      }

      // When no hidden apps were stored, an empty list is passed.
      RecentsContentProvider.putAppList(appList);

      //Remove original pref storage
      SharedPreferences.Editor editor = mContext.getSharedPreferences(
              PreferencesHelper.PREFS_FILE, Context.MODE_PRIVATE).edit();
      editor.remove(PreferencesHelper.PREFS_HIDDEN_APPS);
      // commit writes synchronously, so the old key is gone from disk before the migration flag is
      // written.
      editor.commit();

      prefPutBoolean(PreferencesHelper.PREFS_HAS_MIGRATED, true);
    }
  }

  public String prefGetString(String setting, String defaultValue) {
    SharedPreferences settings = mContext.getSharedPreferences(
            PreferencesHelper.PREFS_FILE, Context.MODE_PRIVATE);
    return settings.getString(setting, defaultValue);
  }

  public void prefPutBoolean(String setting, boolean value) {
    SharedPreferences.Editor editor = mContext.getSharedPreferences(
            PreferencesHelper.PREFS_FILE, Context.MODE_PRIVATE).edit();
    editor.putBoolean(setting, value);
    editor.apply();
  }

  public void prefPutString(String setting, String value) {
    SharedPreferences.Editor editor = mContext.getSharedPreferences(
            PreferencesHelper.PREFS_FILE, Context.MODE_PRIVATE).edit();
    editor.putString(setting, value);
    editor.apply();
  }

  public void prefPutInt(String setting, int value) {
    SharedPreferences.Editor editor = mContext.getSharedPreferences(
            PreferencesHelper.PREFS_FILE, Context.MODE_PRIVATE).edit();
    editor.putInt(setting, value);
    editor.apply();
  }

  public boolean prefGetBoolean(String setting, boolean defaultValue) {
    SharedPreferences settings = mContext.getSharedPreferences(
            PreferencesHelper.PREFS_FILE, Context.MODE_PRIVATE);
    return settings.getBoolean(setting, defaultValue);
  }

  public int prefGetInt(String setting, int defaultValue) {
    SharedPreferences settings = mContext.getSharedPreferences(
            PreferencesHelper.PREFS_FILE, Context.MODE_PRIVATE);
    return settings.getInt(setting, defaultValue);
  }

  public List<String> prefGetHiddenApps() {
    List<String> appList = new ArrayList<>();
    String prefValue = prefGetString(PreferencesHelper.PREFS_HIDDEN_APPS, "");

    if (prefValue == null || prefValue.isEmpty()) {
      return appList;
    } else {
      // For example "a.b,c.d" yields ["a.b", "c.d"]; split drops trailing empty entries.
      String[] parts = prefValue.split(",");

      if (parts.length < 1) {
        return null;
      } else {
        for (int i = 0; i < parts.length; i++)
          appList.add(parts[i]);
      }
    }

    return appList;
  }

  /**
   * Get the user defined max amount of entries in the Recents Manager.
   *
   * @return The user defined maximum amount of entries in Recents Manager.
   */
  public int getMaxRecents() {
    // Returns -1 when the key is unset, the value SettingsFragment shows as the default label.
    return prefGetInt(PreferencesHelper.PREFS_MAX_RECENTS, -1);
  }

  public void putMaxRecents(int maxRecents) {
    // Any negative input becomes -1, so -5 stores -1; 0 and positive counts are kept as given.
    if (maxRecents < 0) maxRecents = -1;
    prefPutInt(PreferencesHelper.PREFS_MAX_RECENTS, maxRecents);
  }

  /**
   * Get the default amount of entries in the Recents Manager.
   *
   * @return The default amount of entries in Recents Manager.
   */
  public int getMaxRecentsDefault() {
    return _getMaxRecentsDefault();
  }

  public void setLauncherIconState(boolean hidden) {
    int desiredState = hidden ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    PackageManager pm = mContext.getPackageManager();
    // The two-argument ComponentName takes the package from mContext and uses the class name as
    // given.
    ComponentName componentName = new ComponentName(mContext, "com.lordara.android.ic_show");
    // DONT_KILL_APP keeps the app's process running while the component state changes; the flag is
    // stored afterwards so the settings checkbox reads back the same state.
    pm.setComponentEnabledSetting(componentName, desiredState, PackageManager.DONT_KILL_APP);
    prefPutBoolean(PREFS_HIDE_LAUNCHER_ICON, hidden);
  }

  private int _getMaxRecentsDefault() {
    // The platform's own default number of recent tasks; the SDK hides this method.
    try {
      // The hidden static method is invoked with a null receiver and its Integer result unboxed.
      // Any reflection failure becomes an IllegalStateException, so callers such as the settings
      // summary throw instead of getting a fallback.
      return (Integer) ActivityManager.class.getMethod("getMaxRecentTasksStatic").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Color precedence: an explicit per-app color wins; otherwise the icon-derived defaultColor,
   * where the app has one, when pref_key_use_icon_for_thumbnail_color is true (default true);
   * otherwise the global recents card color, which falls back to opaque black 0xff000000.
   */
  public int getCardColor(AppInfoObject app) {
    // color and defaultColor are nullable Integers, where null means unset. For example, with
    // color null, defaultColor set and the switch off, the method returns the global card color.
    if (app.color != null) {
      return app.color;
    } else if (app.defaultColor != null && prefGetBoolean(PREFS_USE_ICON_FOR_THUMBNAIL_COLOR, true)) {
      return app.defaultColor;
    }
    return prefGetInt(PREFS_RECENTS_CARD_COLOR, DEFAULT_RECENTS_CARD_COLOR);
  }

  public void resetLordaRaSettings() {
    // Clears all previous filters
    prefPutString(PreferencesHelper.PREFS_HIDDEN_APPS, "");
  }

}
