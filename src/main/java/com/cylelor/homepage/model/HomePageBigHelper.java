/*
 * Caches one JSON string for the home-page big-data section under key jsonBigData, in the
 * EncryptedSharedPreferences store named homepageBigData. A read returns an empty string when
 * nothing has been saved. Saves use commit, so the write completes before the method returns.
 */
package com.cylelor.homepage.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class HomePageBigHelper {
    private static final String TAG = HomePageBigHelper.class.getName();

    private static SharedPreferences getPreference(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "homepageBigData");
    }

    public static String getBigDataNativeData(Context context) {
        SharedPreferences preference = getPreference(context);
        return preference.getString("jsonBigData", "");
    }

    public static void saveBigDataNativeData(Context context, String data) {
        SharedPreferences preference = getPreference(context);
        preference.edit().putString("jsonBigData", data).commit();
    }
}
