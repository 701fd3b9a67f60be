/*
 * Static helpers that save and read one JSON string under a single key in the encrypted
 * preferences store "homepageBigData". Reading before anything has been saved returns an empty
 * string.
 */
package com.cylelor.homepage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class BigDataCache {

	private static final String BIG_DATA_JSON = "jsonBigData";
	private static final String TAG = BigDataCache.class.getName();

	public static String getBigDataJson(Context context) {
		return getPrefs(context).getString(BIG_DATA_JSON, "");
	}

	public static void saveBigDataJson(Context context, String jsonString) {
		// commit() writes synchronously and returns when the write is done; its success flag is
		// ignored here.
		getPrefs(context).edit().putString(BIG_DATA_JSON, jsonString).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return EncryptedSharedPreferences.getInstance(context, "homepageBigData");
	}
}
