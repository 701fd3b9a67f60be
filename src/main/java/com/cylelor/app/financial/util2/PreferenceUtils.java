/*
 * Reads and writes single string items in a named preference store that
 * EncryptedSharedPreferences.getInstance supplies for the given context and name. Both methods
 * look up the store on every call.
 */
package com.cylelor.app.financial.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

public class PreferenceUtils {

    private static final String TAG = PreferenceUtils.class.getName();

    private static SharedPreferences getPreferences(Context context, String sharedPreferencesName) {
        return EncryptedSharedPreferences.getInstance(context, sharedPreferencesName);
    }

    public static String getString2(Context context, String sharedPreferencesName, String itemName) {
        // An absent item reads as the string "0", not null.
        return getPreferences(context, sharedPreferencesName).getString(itemName, "0");
    }

    public static void putString2(Context context, String sharedPreferencesName, String itemName, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is not
        // returned.
        getPreferences(context, sharedPreferencesName).edit().putString(itemName, value).commit();
    }
}
