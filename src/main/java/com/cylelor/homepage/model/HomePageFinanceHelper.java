/*
 * Caches the home-page finance JSON under key jsonFinance in the homepageFinance encrypted
 * preferences store. A missing value reads as an empty string. Save and clear both commit
 * synchronously, so a read right after them sees the change.
 */
package com.cylelor.homepage.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class HomePageFinanceHelper {
    private static final String TAG = HomePageFinanceHelper.class.getName();

    private static SharedPreferences getPreference(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "homepageFinance");
    }

    public static String getFinanceNativeData(Context context) {
        SharedPreferences preference = getPreference(context);
        return preference.getString("jsonFinance", "");
    }

    public static void saveFinanceNativeData(Context context, String json) {
        SharedPreferences preference = getPreference(context);
        preference.edit().putString("jsonFinance", json).commit();
    }

    /**
     * Removes only the jsonFinance key; after this the getter returns an empty string.
     */
    public static void clearFinanceData(Context context) {
        SharedPreferences preference = getPreference(context);
        preference.edit().remove("jsonFinance").commit();
    }
}
