/*
 * Reads and writes the configuration module's persistent state in one preferences store from
 * EncryptedSharedPreferences: the downloaded JSON, its timestamp and the homepage flags. Writes
 * use apply, which updates the in-memory values at once and saves to disk in the background. The
 * static-homepage flag falls back to a separately stored default, which is seeded to true on first
 * use.
 */
package com.cylelor.data.config.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.winner.application.base.WinnerApplication;

public class ConfigPrefs {
    /**
     * Looks up the context and the preferences object on every call, so WinnerApplication must
     * already be initialized.
     */
    public static SharedPreferences getPrefs() {
        Context context = WinnerApplication.getInstance().getContext();
        return EncryptedSharedPreferences.getInstance(context, "PERFERENCES_CYLELOR_SETTINGS");
    }

    public static void saveUpdateTime(long time) {
        getPrefs().edit().putLong("DATA_CONFIG_REMOTE_JSON_TIMESTAMP", time).apply();
    }

    public static void saveRemoteJson(String remoteJsonStr) {
        getPrefs().edit().putString("DATA_CONFIG_REMOTE_JSON", remoteJsonStr).apply();
    }

    public static void setStaticHomepage(boolean isStatic) {
        getPrefs().edit().putBoolean("DATA_CONFIG_IS_STATIC_HOMEPAGE", isStatic).apply();
    }

    public static void setHomepageSwitchDirty(boolean isDirty) {
        getPrefs().edit().putBoolean("DATA_CONFIG_IS_HOMEPAGE_SWITCH_DIRTY", isDirty).apply();
    }

    public static boolean isStaticHomepage() {
        // The default argument is evaluated eagerly, so initStaticHomepageDefault runs, and may
        // write, even when the flag is already stored.
        return getPrefs().getBoolean("DATA_CONFIG_IS_STATIC_HOMEPAGE", initStaticHomepageDefault());
    }

    public static void setStaticHomepageDefault(boolean isStatic) {
        getPrefs().edit().putBoolean("DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT", isStatic).apply();
    }

    public static boolean isHomepageSwitchDirty() {
        return getPrefs().getBoolean("DATA_CONFIG_IS_HOMEPAGE_SWITCH_DIRTY", false);
    }

    public static boolean initStaticHomepageDefault() {
        boolean result;
        // The first call stores true, so later calls read back the same default.
        if (!getPrefs().contains("DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT")) {
            result = true;
            getPrefs().edit().putBoolean("DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT", true).apply();
        } else {
            result = getPrefs().getBoolean("DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT", false);
        }
        return result;
    }

    public static String getRemoteJson() {
        // Returns an empty string when nothing has been downloaded yet.
        return getPrefs().getString("DATA_CONFIG_REMOTE_JSON", "");
    }

    public static long getRemoteUpdateTime() {
        // Returns 0 until a remote timestamp is saved, and that 0 is what the updater sends.
        return getPrefs().getLong("DATA_CONFIG_REMOTE_JSON_TIMESTAMP", 0L);
    }
}
