/*
 * Lazily creates one preferences store opened by name and exposes string reads and writes, a full
 * dump and a wipe over it.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

import java.util.Map;

/**
 * The user's parameter settings that are kept in preferences (ParamConfig items saved with mode 2).
 */
public class ShPrefUtils {
    private static final String PREFERENCES_NAME = "winner_user_params";

    private static ShPrefUtils instance;

    private final SharedPreferences preferences;

    private ShPrefUtils(Context context) {
        preferences = EncryptedSharedPreferences.getInstance(context, PREFERENCES_NAME);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized ShPrefUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to whichever
            // activity asked first.
            instance = new ShPrefUtils(context.getApplicationContext());
        }
        return instance;
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public String get(String key, String defaultValue) {
        // defaultValue comes back when the key is absent.
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
