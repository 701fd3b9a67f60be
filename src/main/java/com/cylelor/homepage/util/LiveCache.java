/*
 * Static helpers that save and read one JSON string under a single key in the encrypted
 * preferences store "homepageLive". Reading before anything has been saved returns an empty
 * string.
 */
package com.cylelor.homepage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class LiveCache {

	private static final String JSON_LIVE = "jsonLive";
	private static final String TAG = LiveCache.class.getName();

	public static String getLiveJson(Context context) {
		return getPrefs(context).getString(JSON_LIVE, "");
	}

	public static void saveLiveJson(Context context, String jsonString) {
		// commit() writes synchronously; its boolean result is ignored.
		getPrefs(context).edit().putString(JSON_LIVE, jsonString).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return EncryptedSharedPreferences.getInstance(context, "homepageLive");
	}
}
