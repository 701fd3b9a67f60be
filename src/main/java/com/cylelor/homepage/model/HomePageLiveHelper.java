/*
 * Caches the home-page live-list JSON under key jsonLive in the homepageLive encrypted preferences
 * store. A read with nothing saved returns an empty string. A save commits synchronously,
 * replacing the previous value.
 */
package com.cylelor.homepage.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class HomePageLiveHelper {
    private static final String TAG = HomePageLiveHelper.class.getName();

    private static SharedPreferences getPreference(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "homepageLive");
    }

    public static String getLiveNativeData(Context context) {
        SharedPreferences preference = getPreference(context);
        return preference.getString("jsonLive", "");
    }

    public static void saveLiveNativeData(Context context, String json) {
        SharedPreferences preference = getPreference(context);
        preference.edit().putString("jsonLive", json).commit();
    }
}
