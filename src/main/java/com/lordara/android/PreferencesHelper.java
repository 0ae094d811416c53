/*
 * Reads and writes typed values in one named SharedPreferences file, which is opened again on
 * every call. Package names are kept in that file as a single comma-joined string. A list of
 * AppInfoObject is cached separately by Java serialization to a file in the app's private "data"
 * directory. Both cached-app methods swallow every exception.
 */
package com.lordara.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordara.android.container.AppInfoObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PreferencesHelper {

	/**
	 * Name of the one preferences file that every getter and setter here opens.
	 */
	public static final String PREFS_FILE = "Preferences";

	public static final String PREFS_APPS_CHANGED = "pref_key_apps_changed";

	@SuppressWarnings("deprecation")
	public String prefGetString(Context context, String prefKey, String def) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE,
				Context.MODE_WORLD_READABLE);
		return settings.getString(prefKey, def);
	}

	@SuppressWarnings("deprecation")
	public void prefPutBoolean(Context context, String prefKey, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_WORLD_READABLE).edit();
		editor.putBoolean(prefKey, value);
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// later get in this process already sees the new value.
		editor.apply();
	}

	@SuppressWarnings("deprecation")
	public void prefPutString(Context context, String prefKey,
			String prefValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_WORLD_READABLE).edit();
		editor.putString(prefKey, prefValue);
		editor.apply();

	}

	@SuppressWarnings("deprecation")
	public void prefPutInt(Context context, String prefKey, int prefValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_WORLD_READABLE).edit();
		editor.putInt(prefKey, prefValue);
		editor.apply();
	}

	@SuppressWarnings("deprecation")
	public boolean prefGetBoolean(Context context, String prefKey, boolean def) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE,
				Context.MODE_WORLD_READABLE);
		return settings.getBoolean(prefKey, def);
	}

	@SuppressWarnings("deprecation")
	public int prefGetInt(Context context, String prefKey, int def) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_FILE,
				Context.MODE_WORLD_READABLE);
		return settings.getInt(prefKey, def);
	}

	/**
	 * Key for package names joined by commas; a name must not contain a comma, since reading
	 * splits on it.
	 */
	public static final String PREFS_HIDDEN_APPS = "pref_key_hidden_apps";

	public List<String> prefGetHiddenApps(Context context) {
		List<String> hiddenApps = new ArrayList<String>();
		// An empty stored value splits into one empty string, which is skipped below, so the result
		// is an empty list.
		String[] packages = prefGetString(context, PREFS_HIDDEN_APPS, "").split(
				",");
		if (packages.length < 1)
			return null;
		else {
			// Empty pieces are dropped, so a stored "a,,b" reads back as [a, b].
			for (int i = 0; i < packages.length; i++)
				if (!packages[i].isEmpty())
					hiddenApps.add(packages[i]);
			return hiddenApps;
		}
	}

	/**
	 * Puts a comma only between entries, so [a, b] is stored as "a,b" and an empty list as "".
	 */
	public void prefPutHiddenApps(Context context,
			List<String> filteredPackageNames) {
		StringBuilder packageNames = new StringBuilder();
		for (int i = 0; i < filteredPackageNames.size(); i++) {
			if (i != 0)
				packageNames.append(",");
			packageNames.append(filteredPackageNames.get(i));
		}
		prefPutString(context, PREFS_HIDDEN_APPS, packageNames.toString());
	}

	public void prefPutCachedApps(Context context,
			List<AppInfoObject> cachedAppsList) {
		// getDir creates the directory if it is missing; prefGetCachedApps builds the same path
		// and must stay in step with it.
		File file = new File(context.getDir("data", Context.MODE_PRIVATE),
				"cached_apps");
		ObjectOutputStream outputStream;
		try {
			// Java serialization, so every AppInfoObject in the list must be Serializable. Any failure
			// is swallowed and leaves the previous file, or a partly written one.
			outputStream = new ObjectOutputStream(new FileOutputStream(file));
			outputStream.writeObject(cachedAppsList);
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unchecked")
	public List<AppInfoObject> prefGetCachedApps(Context context) {
		File file = new File(context.getDir("data", Context.MODE_PRIVATE),
				"cached_apps");
		// Starts as an empty list, so a missing or unreadable file yields an empty result instead
		// of null.
		List<AppInfoObject> cachedAppsList = new ArrayList<AppInfoObject>();
		try (FileInputStream fileStream = new FileInputStream(file);
				ObjectInputStream inputStream = new ObjectInputStream(fileStream)) {
			// Only the outer List type is checked by this cast; the element types are not.
			cachedAppsList = (List<AppInfoObject>) inputStream.readObject();
		} catch (Exception e) {
		}
		return cachedAppsList;
	}
}
