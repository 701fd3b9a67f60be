/* Stand-in for the OpenUDID library (OpenUDID_manager, MIT, no Maven Central artifact), which the app carried renamed as com.cylelor.app.jlr.util.OpenUdidManager: only the members the app calls. It keeps one random id per installation instead of agreeing on one with other apps over the OpenUDID service. */
package com.cylelor.app.jlr.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

public class OpenUdidManager {

    private static final String PREFERENCES_NAME = "openudid_prefs";
    private static final String KEY_OPEN_UDID = "openudid";

    private static String openUdid;

    public static void sync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_OPEN_UDID, null);
        if (stored == null) {
            stored = new BigInteger(64, new SecureRandom()).toString(16);
            preferences.edit().putString(KEY_OPEN_UDID, stored).commit();
        }
        openUdid = stored;
    }

    public static String getOpenUDID() {
        return openUdid;
    }
}
