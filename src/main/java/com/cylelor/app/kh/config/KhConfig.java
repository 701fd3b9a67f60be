/*
 * Persists settings in a private EncryptedSharedPreferences store: the app id, an address, and a
 * KhPreferences object saved as JSON under "function". Setters ignore a null context and empty
 * values. Getters fall back to defaults when the context or the entry is missing.
 */
package com.cylelor.app.kh.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class KhConfig {
    private static SharedPreferences getPreferences(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "com.cylelor.app.kh", Context.MODE_PRIVATE);
    }

    public static void initAppId(Context context, String appId) {
        if (context != null && !TextUtils.isEmpty(appId)) {
            // commit() writes synchronously on the calling thread, so the value is stored by the
            // time the method returns.
            getPreferences(context).edit().putString("appId", appId).commit();
        }
    }

    public static String getAppId(Context context) {
        // A null context and an unset id both give "unknown", so isCaKt and isCaDt return false in
        // either case.
        return context == null ? "unknown" : getPreferences(context).getString("appId", "unknown");
    }

    public static void setKhPreferences(Context context, KhPreferences khPreferences) {
        if (context != null && khPreferences != null) {
            Gson gson = new Gson();
            getPreferences(context).edit().putString("function", gson.toJson(khPreferences)).commit();
        }
    }

    public static KhPreferences getKhPreferences(Context context) {
        if (context == null) {
            return new KhPreferences();
        }
        // The entry is the JSON written by setKhPreferences; if it is absent or empty, a default
        // KhPreferences is returned.
        String str = getPreferences(context).getString("function", null);
        if (TextUtils.isEmpty(str)) {
            return new KhPreferences();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<KhPreferences>() {}.getType();
        return gson.fromJson(str, type);
    }

    public static boolean isCaKt(Context context) {
        return "ca_kt".equals(getAppId(context));
    }

    public static boolean isCaDt(Context context) {
        return "ca_dt".equals(getAppId(context));
    }

    public static void setAddress(Context context, String address) {
        if (context != null && !TextUtils.isEmpty(address)) {
            getPreferences(context).edit().putString("address", address).commit();
        }
    }

    public static String getAddress(Context context) {
        return context == null ? "" : getPreferences(context).getString("address", "");
    }
}
