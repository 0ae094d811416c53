/*
 * Shows the settings screen and keeps it in step with the preferences file that PreferencesHelper
 * reads and writes. onCreate points the preference manager at that file, inflates the XML, wires
 * click and change listeners, and removes two entries on platforms before Lollipop. Each handler
 * writes through PreferencesHelper and then calls updatePreferenceSummaries. That method reads
 * every value back from storage and pushes it into the widgets, so what is stored, not what the
 * widget holds, decides what the screen shows.
 */
package com.lordara.android.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.rarepebble.colorpicker.ColorPreference;
import com.lordara.android.R;
import com.lordara.android.dialog.MaxRecentsDialog;
import com.lordara.android.helper.PreferencesHelper;

public class SettingsFragment extends PreferenceFragment
    implements Preference.OnPreferenceClickListener,
      Preference.OnPreferenceChangeListener
{

  public final static String KEY_SETTINGS_CATEGORY = "settings_category";

  private PreferenceCategory mSettings;
  private CheckBoxPreference mClearAllCheckbox;
  private CheckBoxPreference mHideLauncherIconCheckbox;
  private Preference mMaxRecentsPreference;
  private ColorPreference mColorPreference;
  private SwitchPreference mDefaultThumbnailSwitch;

  private PreferencesHelper mPrefsHelper;

  private Context mContext;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    PreferenceManager pm = getPreferenceManager();
    // Must run before addPreferencesFromResource so the inflated preferences read and persist
    // their values in the same private file PreferencesHelper uses, rather than in the default
    // shared preferences file.
    pm.setSharedPreferencesName(PreferencesHelper.PREFS_FILE);
    pm.setSharedPreferencesMode(Context.MODE_PRIVATE);
    addPreferencesFromResource(R.xml.settings_fragment);

    mContext = getActivity();
    // Constructing the helper may run its one-time hidden-apps migration.
    this.mPrefsHelper = new PreferencesHelper(getActivity());
    this.mSettings = (PreferenceCategory) this.findPreference(KEY_SETTINGS_CATEGORY);

    //Setup custom checkbox for Clear-All toggle
    this.mClearAllCheckbox = (CheckBoxPreference)
            findPreference(PreferencesHelper.PREFS_CLEAR_ALL_RECENTS_ENABLED);
    this.mClearAllCheckbox.setEnabled(true);
    // Only a click listener is set on this box, so toggling it never reaches onPreferenceChange;
    // onPreferenceClick has no branch for it and just returns true.
    this.mClearAllCheckbox.setOnPreferenceClickListener(this);

    this.mHideLauncherIconCheckbox = (CheckBoxPreference)
            findPreference(PreferencesHelper.PREFS_HIDE_LAUNCHER_ICON);
    this.mHideLauncherIconCheckbox.setOnPreferenceChangeListener(this);

    //Setup custom button for Max Recents dialog
    this.mMaxRecentsPreference = findPreference(PreferencesHelper.PREFS_MAX_RECENTS);
    this.mMaxRecentsPreference.setOnPreferenceClickListener(this);

    this.mColorPreference =
      (ColorPreference) findPreference(PreferencesHelper.PREFS_RECENTS_CARD_COLOR);
    this.mColorPreference.setOnPreferenceChangeListener(this);

    this.mDefaultThumbnailSwitch = (SwitchPreference)
            findPreference(PreferencesHelper.PREFS_USE_ICON_FOR_THUMBNAIL_COLOR);
    this.mDefaultThumbnailSwitch.setOnPreferenceChangeListener(this);

    //Hide settings not available on older devices
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      mSettings.removePreference(mClearAllCheckbox);
      mSettings.removePreference(mMaxRecentsPreference);
    }

    updatePreferenceSummaries();
  }

  public boolean onPreferenceClick(Preference preference) {
    if (preference == this.mMaxRecentsPreference) {
      // The anonymous subclass's setSummary stores the value it is given under this preference's
      // key, without the clamping in putMaxRecents, and redraws the summaries; the dialog decides
      // when that call happens.
      new MaxRecentsDialog(this.mContext) {
        public void setSummary(int maxRecents) {
          mPrefsHelper.prefPutInt(preference.getKey(), maxRecents);
          updatePreferenceSummaries();
        }
      };
    }

    return true;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    final String key = preference.getKey();

    // Only the card color, hide-icon and thumbnail-switch preferences register this listener, so
    // the default branch handles only the thumbnail switch; the casts rely on the color preference
    // sending an Integer and the others a Boolean.
    switch(key) {
      case PreferencesHelper.PREFS_RECENTS_CARD_COLOR:
        this.mPrefsHelper.prefPutInt(
                PreferencesHelper.PREFS_RECENTS_CARD_COLOR, (int) newValue);
        break;
      case PreferencesHelper.PREFS_HIDE_LAUNCHER_ICON:
        this.mPrefsHelper.setLauncherIconState((boolean) newValue);
        break;
      default:
        this.mPrefsHelper.prefPutBoolean(key, (boolean) newValue);
        break;
    }

    updatePreferenceSummaries();

    // Returning true lets the preference take the new value.
    return true;
  }

  /**
   * Example: with a platform default of 20, -1 gives the default label followed by " (20)", while
   * 7 gives "7".
   */
  private String getMaxRecentsSummary(int maxEntries) {

    // 0 means the picker is disabled and -1 means the default, shown with the default number.
    if (maxEntries == 0)
      return getString(R.string.recents_picker_disabled);
    else if (maxEntries == -1)
      return getString(R.string.max_recents_button_default) +
        " (" + String.valueOf(this.mPrefsHelper.getMaxRecentsDefault()) + ")";
    else
      return String.valueOf(maxEntries);
  }

  private void updatePreferenceSummaries() {
    boolean clearAll = this.mPrefsHelper.prefGetBoolean(
            PreferencesHelper.PREFS_CLEAR_ALL_RECENTS_ENABLED, true);
    this.mClearAllCheckbox.setChecked(clearAll);

    // The fallback is the platform default itself rather than -1, so an unset key shows that
    // number, for example "20", instead of the default label.
    int maxRecents = this.mPrefsHelper.prefGetInt(
            PreferencesHelper.PREFS_MAX_RECENTS, this.mPrefsHelper.getMaxRecentsDefault());
    this.mMaxRecentsPreference.setSummary(getMaxRecentsSummary(maxRecents));

    int color = this.mPrefsHelper.prefGetInt(PreferencesHelper.PREFS_RECENTS_CARD_COLOR,
            PreferencesHelper.DEFAULT_RECENTS_CARD_COLOR);
    this.mColorPreference.setColor(color);

    this.mHideLauncherIconCheckbox.setChecked(this.mPrefsHelper.prefGetBoolean(
            PreferencesHelper.PREFS_HIDE_LAUNCHER_ICON, false));

    this.mDefaultThumbnailSwitch.setChecked(this.mPrefsHelper.prefGetBoolean(
            PreferencesHelper.PREFS_USE_ICON_FOR_THUMBNAIL_COLOR, true));
  }

}
