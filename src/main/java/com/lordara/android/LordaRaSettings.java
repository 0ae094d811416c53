/*
 * Keeps a list of package names that is changed one package at a time. The list is stored through
 * PreferencesHelper as a single comma-joined string under the hidden-apps key. Reset overwrites
 * that string with an empty one, which reads back as an empty list.
 */
package com.lordara.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

final class LordaRaSettings {

	PreferencesHelper prefsHelper = new PreferencesHelper();

	private SharedPreferences prefs;

	/**
	 * Returns the requested state, not whether the list changed, so enabling a listed package or
	 * disabling an unlisted one still rewrites the same list.
	 */
	public boolean setLordaRaSettingForApplication(Context context, String pkg,
			boolean enable) {
		List<String> packageNames = prefsHelper.prefGetHiddenApps(context);
		// Checking if package exists in filter
		if (packageNames.contains(pkg)) {
			// Removing package from filter
			if (!enable) {
				packageNames.remove(pkg);
			}
		} else {
			// A package is added only when it is absent, so this path never stores duplicates.
			if (enable)
				packageNames.add(pkg);
		}
		// Saving changes
		prefsHelper.prefPutHiddenApps(context, packageNames);
		return enable;
	}

	public List<String> getPackageListFromSettings(Context context) {
		return prefsHelper.prefGetHiddenApps(context);
	}

	public void resetLordaRaSettings(Context context) {
		// Clears all previous filters
		prefsHelper.prefPutString(context, PreferencesHelper.PREFS_HIDDEN_APPS, "");
	}
}
