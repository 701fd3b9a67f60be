/*
 * Lazily creates one shared wrapper around the EncryptedSharedPreferences file "pref_user_info".
 * It reads strings and the full map, and each write or clear is committed synchronously.
 */
package com.wellebex.winner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

import java.util.Map;

public class UserInfoPrefs {
	private SharedPreferences prefs = null;

	private static UserInfoPrefs instance;

	private UserInfoPrefs(Context context) {
		prefs = EncryptedSharedPreferences.getInstance(context, "pref_user_info",Context.MODE_PRIVATE);
	}

	public static UserInfoPrefs getInstance(Context context) {
		// Only the first call's context builds the instance, and later contexts are ignored. The
		// check is not synchronized.
		if (instance == null) {
			instance = new UserInfoPrefs(context);
		}
		return instance;
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}
	
    public Map<String, ?> getAll() {
    	return prefs.getAll();
    }
	
	public void clear() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		// commit writes synchronously, so the calling thread waits until the change is stored; its
		// boolean result is ignored.
		editor.commit();
	}

	public void putString(String field, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(field, value);
		editor.commit();
	}


}
