/*
 * Lets the user edit one app's recents card color and whether it is excluded from recents, writing
 * each change straight into a static AppInfoObject. The object must be set through
 * setAppInfoObject before onCreate runs, because onCreate reads its fields to seed the
 * preferences. onCreate inflates three preferences into a private shared-preferences file and
 * registers this fragment as their listener. The color picker, the exclude checkbox and the choice
 * dialog all change that same static object, and getAppInfoObject returns it afterwards with the
 * edits applied.
 */
package com.lordara.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rarepebble.colorpicker.ColorPreference;
import com.lordara.android.R;
import com.lordara.android.container.AppInfoObject;
import com.lordara.android.helper.PreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppDetailConfigFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	private ColorPreference mColorPreference;
	private CheckBoxPreference mExcludePreference;
	private Preference mGetThumbnailColorPreference;
	private PreferencesHelper mPrefsHelper;

	/**
	 * Static, so every instance of this fragment shares it; it holds the app being edited between
	 * setAppInfoObject and getAppInfoObject.
	 */
	private static AppInfoObject mAppInfoObject;

	public static void setAppInfoObject(AppInfoObject appInfoObject) {
		mAppInfoObject = appInfoObject;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialization
		AppDetailConfigFragment f = (AppDetailConfigFragment) getFragmentManager().findFragmentById(R.id.app_detail_dialog_fragment);
		// Any fragment already found in the app_detail_dialog_fragment container is removed before
		// this screen is built.
		if (f != null) {
			getFragmentManager().beginTransaction().remove(f).commit();
		}

		PreferenceManager prefMgr = getPreferenceManager();
		// The file name and mode must be set before addPreferencesFromResource, so the inflated
		// preferences save to "app_detail_config" and not to the default shared preferences.
		prefMgr.setSharedPreferencesName("app_detail_config");
		prefMgr.setSharedPreferencesMode(Context.MODE_PRIVATE);

		addPreferencesFromResource(R.xml.app_detail_preference_screen);

		// get prefs helper
		mPrefsHelper = new PreferencesHelper(getActivity());

		// color
		mColorPreference = (ColorPreference) findPreference("pref_key_app_card_color");
		mColorPreference.setColor(mPrefsHelper.getCardColor(mAppInfoObject));
		mColorPreference.setOnPreferenceChangeListener(this);

		// exclude
		mExcludePreference = (CheckBoxPreference) findPreference("pref_key_app_exclude_from_recents");
		mExcludePreference.setOnPreferenceChangeListener(this);
		// State 2 marks an app as excluded; any other state leaves the box unchecked.
		mExcludePreference.setChecked( mAppInfoObject.state == PreferencesHelper.STATE_BLOCKED );

		// get dialog
		mGetThumbnailColorPreference = findPreference("pref_key_get_thumbnail_color");
		mGetThumbnailColorPreference.setOnPreferenceClickListener(this);
	}

	public static AppInfoObject getAppInfoObject() {
		return mAppInfoObject;
	}

	/**
	 * Builds a list dialog from ChoicesListAdapter; tapping a row copies either defaultColor or
	 * the global card color into the app and pushes it to the color preference.
	 */
	private void createListPreferenceDialog() {

		final Context context = mGetThumbnailColorPreference.getContext();

		final ChoicesListAdapter adapter = new ChoicesListAdapter(context);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.settings_app_get_thumbnail_color));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {

				// Only when the list has more than one row does position 0 mean defaultColor;
				// every other row, and the single row left when defaultColor is null, takes the
				// global card color.
				if (adapter.getCount() > 1 && position == 0) {
					mAppInfoObject.color = mAppInfoObject.defaultColor;
					updateThumbnail();
					mColorPreference.setColor(mAppInfoObject.color);
				} else {
					mAppInfoObject.color = mPrefsHelper.prefGetInt(PreferencesHelper.PREFS_RECENTS_CARD_COLOR,
							PreferencesHelper.DEFAULT_RECENTS_CARD_COLOR);
					updateThumbnail();
					mColorPreference.setColor(mAppInfoObject.color);
				}
			}
		});

		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Only mGetThumbnailColorPreference registers this click listener, so every click opens the
	 * choice dialog; returning true marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		createListPreferenceDialog();
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object o) {
		// Each branch writes the new value into the shared mAppInfoObject; returning true lets the
		// preference keep the value.
		String key = preference.getKey();
		switch (key) {
			case "pref_key_app_card_color":
				mAppInfoObject.color = (Integer) o;
				updateThumbnail();
				mColorPreference.setColor((Integer) o);
				break;
			case "pref_key_app_exclude_from_recents":
				boolean state = (Boolean) o;
				mExcludePreference.setChecked(state);
				// Unchecking always writes state 0, whatever state the app had before it was
				// excluded.
				mAppInfoObject.state = state ? PreferencesHelper.STATE_BLOCKED : 0;
				break;
			case "pref_key_get_thumbnail_color":
				// The value "0" selects the app's defaultColor; any other value selects the global
				// card color, with the same black fallback.
				if (((String)o).equals("0")) {
					mAppInfoObject.color = mAppInfoObject.defaultColor;
				} else {
					mAppInfoObject.color = mPrefsHelper.prefGetInt(PreferencesHelper.PREFS_RECENTS_CARD_COLOR,
							PreferencesHelper.DEFAULT_RECENTS_CARD_COLOR);
				}
				mColorPreference.setColor(mAppInfoObject.color);
				updateThumbnail();
				break;
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// remove
		AppDetailConfigFragment f = (AppDetailConfigFragment) getFragmentManager().findFragmentById(R.id.app_detail_dialog_fragment);
		// Same removal as in onCreate, repeated when the view is torn down.
		if (f != null) {
			getFragmentManager().beginTransaction().remove(f).commit();
		}
	}

	private void updateThumbnail() {
		// Appending a space changes the summary, so the preference signals a change and its row is
		// redrawn with the new color; the next call passes the current summary back, which is
		// unchanged, so it causes no second redraw.
		mColorPreference.setSummary(mColorPreference.getSummary() + " ");
		mColorPreference.setSummary(mColorPreference.getSummary());
	}

	/**
	 * Rows come from the get_thumbnail_color_entries array; entry 0, the icon's colour, is removed
	 * when the app has no defaultColor, which requires the array to hold at least two entries.
	 */
	private class ChoicesListAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<String> mChoices;

		public ChoicesListAdapter(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
			String[] array = context.getResources().getStringArray(R.array.get_thumbnail_color_entries);
			mChoices = new ArrayList<>(Arrays.asList(array));

			if (mAppInfoObject.defaultColor == null) {
				mChoices.remove(0);
			}
		}

		@Override
		public int getCount() {
			return mChoices.size();
		}

		@Override
		public Object getItem(int position) {
			return mChoices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			ViewHolder holder;
			// Standard view recycling: a new row is inflated and its views cached in a ViewHolder
			// tag only when no view is passed in for reuse.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.get_thumbnail_color_dialog_list_row, null);
				holder = new ViewHolder();
				holder.choice = (TextView) convertView.findViewById(R.id.choice);
				holder.colorSwatch = (ImageView) convertView.findViewById(R.id.colorSwatch);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.choice.setText(mChoices.get(position));

			// The swatch shows the global card color unless this is row 0 of a list with several
			// rows and a non-null defaultColor, which matches the rule the click handler uses.
			int color = mPrefsHelper.prefGetInt(PreferencesHelper.PREFS_RECENTS_CARD_COLOR,
					PreferencesHelper.DEFAULT_RECENTS_CARD_COLOR);
			if (mChoices.size() > 1 && position == 0 && mAppInfoObject.defaultColor != null) {
				color = mAppInfoObject.defaultColor;
			}
			holder.colorSwatch.setBackgroundColor(color);

			return convertView;
		}

		private class ViewHolder {
			TextView choice;
			ImageView colorSwatch;
		}
	}
}
