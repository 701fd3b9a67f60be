/*
 * Caches the home-page news JSON under key jsonNews in the homepageNews encrypted preferences
 * store. A read with nothing saved returns an empty string. A save commits synchronously,
 * replacing the previous value.
 */
package com.cylelor.homepage.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class HomePageNewsHelper {
    private static final String TAG = HomePageNewsHelper.class.getName();

    private static SharedPreferences getPreference(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "homepageNews");
    }

    public static String getNewsNativeData(Context context) {
        SharedPreferences preference = getPreference(context);
        return preference.getString("jsonNews", "");
    }

    public static void saveNewsNativeData(Context context, String json) {
        SharedPreferences preference = getPreference(context);
        preference.edit().putString("jsonNews", json).commit();
    }
}
