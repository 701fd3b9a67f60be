/*
 * Static helpers that save and read one JSON string under a single key in the encrypted
 * preferences store "homepageNewNews". Reading before anything has been saved returns an empty
 * string, so callers must treat "" as no cached data.
 */
package com.cylelor.homepage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class NewNewsCache {

	private static final String JSON_NEW_NEWS = "jsonNewNews";
	private static final String TAG = NewNewsCache.class.getName();

	public static String getNewNewsJson(Context context) {
		return getPrefs(context).getString(JSON_NEW_NEWS, "");
	}

	public static void saveNewNewsJson(Context context, String jsonString) {
		getPrefs(context).edit().putString(JSON_NEW_NEWS, jsonString).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return EncryptedSharedPreferences.getInstance(context, "homepageNewNews");
	}
}
