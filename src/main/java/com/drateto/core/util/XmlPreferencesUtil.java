package com.drateto.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file (an XML file of the app) read and written as strings.
 */
public class XmlPreferencesUtil {

    private final SharedPreferences preferences;

    public XmlPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String read(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
