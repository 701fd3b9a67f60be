/*
 * Static helpers that save, read and remove one JSON string under a single key in the encrypted
 * preferences store "homepageFinance". Reading before a save, or after a clear, returns an empty
 * string.
 */
package com.cylelor.homepage.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class FinanceCache {

	private static final String JSON_FINANCE = "jsonFinance";
	private static final String TAG = FinanceCache.class.getName();

	public static String getFinanceJson(Context context) {
		return getPrefs(context).getString(JSON_FINANCE, "");
	}

	public static void saveFinanceJson(Context context, String jsonString) {
		getPrefs(context).edit().putString(JSON_FINANCE, jsonString).commit();
	}

	public static void clearFinanceJson(Context context) {
		// Removing the key makes the next getFinanceJson fall back to "". commit() applies the
		// removal synchronously.
		getPrefs(context).edit().remove(JSON_FINANCE).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return EncryptedSharedPreferences.getInstance(context, "homepageFinance");
	}
}
