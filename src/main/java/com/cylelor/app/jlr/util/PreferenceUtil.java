/*
 * Stores and reads string settings in the app-private SharedPreferences file "preference", and
 * reads from a second private file, "runtime_config", that nothing here writes. A missing key
 * comes back as an empty string rather than null, and every write or clear is committed
 * synchronously before the method returns.
 */
package com.cylelor.app.jlr.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PreferenceUtil {
    private static String FILE_NAME = "preference";
    private static String RUNTIME_CONFIG_SP_NAME = "runtime_config";

    public static final String KEY_USER_TELEPHONE = "user_telephone";
    public static final String KEY_TRADE_LOGIN_TYPE = "KEY_TRADE_LOGIN_TYPE";

    /**
     * Reads from runtime_config, not from the file that savePreference writes to.
     */
    public static String readRuntimePreference(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(
            RUNTIME_CONFIG_SP_NAME,
            Context.MODE_PRIVATE);
        return preference.getString(key, "");
    }

    public static void savePreference(
        Context context,
        String key,
        String value) {
        SharedPreferences preference = context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        // commit blocks until the value is written, so a readPreference made right after this
        // returns sees the new value.
        editor.commit();
    }

    public static String readPreference(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE);
        return preference.getString(key, "");
    }

    /**
     * 清理key对应的值。如果key为空，则清理所有。
     *
     * @param context
     * @param key
     */
    public static void clear(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Null and empty keys both count as empty. putString with a null value removes the entry,
        // so each key present is deleted and later reads of it return "".
        if (StringUtils.isEmpty(key)) {
            Map<String, ?> data = preference.getAll();
            for (String tempKey : data.keySet()) {
                editor.putString(tempKey, null);
            }
        } else {
            editor.putString(key, null);
        }
        editor.commit();
    }
}
