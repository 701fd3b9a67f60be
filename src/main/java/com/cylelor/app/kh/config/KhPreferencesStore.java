/*
 * Saves a KhPreferences object as one Gson JSON string under the key "function" in the encrypted
 * preference file "com.cylelor.app.kh", and reads it back. When loading with a null context or
 * with no stored value, it returns a new instance with its default values. Saving with a null
 * context or null preferences does nothing.
 */
package com.cylelor.app.kh.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class KhPreferencesStore {
    public static SharedPreferences getSharedPreferences(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "com.cylelor.app.kh", Context.MODE_PRIVATE);
    }

    public static void savePreferences(Context context, KhPreferences preferences) {
        if (context == null || preferences == null) {
            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String json = new Gson().toJson(preferences);
        // apply writes in the background, so a load right after a save still sees the new value in
        // memory.
        sharedPreferences.edit().putString("function", json).apply();
    }

    public static KhPreferences loadPreferences(Context context) {
        if (context == null) {
            return new KhPreferences();
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String json = sharedPreferences.getString("function", null);
        if (TextUtils.isEmpty(json)) {
            return new KhPreferences();
        } else {
            // Any non-empty stored string is handed to Gson as is, so it must hold JSON that Gson
            // can read into KhPreferences.
            return new Gson().fromJson(json, new TypeToken<KhPreferences>() {
            }.getType());
        }
    }
}
