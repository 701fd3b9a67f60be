/*
 * Thin static wrappers over private SharedPreferences files named by the first argument. Saves use
 * commit, which writes synchronously and returns whether it succeeded, while remove uses apply,
 * which returns at once and writes in the background. Reads return fixed defaults for absent keys:
 * empty string, -1 and false. DeviceUtil relies on these defaults as its "not yet stored" signal.
 */
package com.braletor.upushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

	public static Boolean saveInt(String mSp, Context context, String key,
			int value) {
		SharedPreferences userSettings = context.getSharedPreferences(
				mSp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSettings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static Boolean saveBoolean(String mSp, Context context, String key,
			Boolean value) {
		SharedPreferences userSettings = context.getSharedPreferences(
				mSp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSettings.edit();
		// The Boolean is auto-unboxed here, so passing null throws NullPointerException.
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static Boolean saveString(String mSp, Context context, String key,
			String value) {
		SharedPreferences userSettings = context.getSharedPreferences(
				mSp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSettings.edit();
		editor.putString(key, value);
		
		return editor.commit();
	}

	public static void remove(String mSp,Context context, String key) {
		SharedPreferences userSettings = context.getSharedPreferences(
				mSp, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userSettings.edit();
		editor.remove(key);
		editor.apply();
	}

	public static String getString3(String mSp, Context context, String key) {
		return context.getSharedPreferences(
				mSp, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * The -1 default only distinguishes a missing key if callers never store -1 themselves.
	 */
	public static int getInt2(String mSp, Context context, String key) {
		return context.getSharedPreferences(
				mSp, Context.MODE_PRIVATE).getInt(key, -1);
	}

	public static Boolean getBoolean2(String mSp, Context context, String key) {
		return context.getSharedPreferences(
				mSp, Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
