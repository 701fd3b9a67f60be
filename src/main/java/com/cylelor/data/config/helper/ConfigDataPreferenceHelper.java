/*
 * Static getters and setters for config values kept in one encrypted preferences store. These are
 * whether the homepage is static and its default, a homepage-switch dirty flag, and the cached
 * remote config JSON with its timestamp. Each call fetches the store again through getPreference.
 * Every setter writes with apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.cylelor.data.config.helper;

import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.winner.application.base.WinnerApplication;

public class ConfigDataPreferenceHelper {

    public static SharedPreferences getPreference() {
        return EncryptedSharedPreferences.getInstance(WinnerApplication.getInstance().getContext(), "PERFERENCES_CYLELOR_SETTINGS");
    }

    private static final String DATA_CONFIG_IS_STATIC_HOMEPAGE = "DATA_CONFIG_IS_STATIC_HOMEPAGE";

    public static boolean isStaticHomepage() {
        // The default argument is evaluated on every call, so even a read of an already stored
        // flag seeds the default key the first time.
        return getPreference().getBoolean(DATA_CONFIG_IS_STATIC_HOMEPAGE, getStaticHomepageDefault());
    }

    public static void setStaticHomepage(boolean value) {
        getPreference().edit().putBoolean(DATA_CONFIG_IS_STATIC_HOMEPAGE, value).apply();
    }

    private static final String DATA_CONFIG_IS_HOMEPAGE_SWITCH_DIRTY = "DATA_CONFIG_IS_HOMEPAGE_SWITCH_DIRTY";

    public static boolean isHomepageSwitchDirty() {
        // Reads false until the flag has been set.
        return getPreference().getBoolean(DATA_CONFIG_IS_HOMEPAGE_SWITCH_DIRTY, false);
    }

    public static void setHomepageSwitchDirty(boolean value) {
        getPreference().edit().putBoolean(DATA_CONFIG_IS_HOMEPAGE_SWITCH_DIRTY, value).apply();
    }

    private static final String DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT = "DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT";

    public static boolean getStaticHomepageDefault() {
        boolean isStaticPage;
        // The very first call stores and returns true; later calls return what is stored,
        // including a value set through setStaticHomePageDefault.
        if(!getPreference().contains(DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT)) {
            isStaticPage = true;
            getPreference().edit().putBoolean(DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT, isStaticPage).apply();
        } else {
            isStaticPage = getPreference().getBoolean(DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT, false);
        }
        return isStaticPage;
    }

    public static void setStaticHomePageDefault(boolean isStaticPage) {
        getPreference().edit().putBoolean(DATA_CONFIG_STATIC_HOMEPAGE_DEFAULT, isStaticPage).apply();
    }

    private static final String DATA_CONFIG_REMOTE_JSON = "DATA_CONFIG_REMOTE_JSON";

    public static String getRemoteJson() {
        // Returns an empty string when no JSON has been cached.
        return getPreference().getString(DATA_CONFIG_REMOTE_JSON, "");
    }

    public static void setRemoteJson(String value) {
        getPreference().edit().putString(DATA_CONFIG_REMOTE_JSON, value).apply();
    }

    private static final String DATA_CONFIG_REMOTE_JSON_TIMESTAMP = "DATA_CONFIG_REMOTE_JSON_TIMESTAMP";

    public static long getRemoteJsonTimeStamp() {
        // Returns 0 when no time has been stored.
        return getPreference().getLong(DATA_CONFIG_REMOTE_JSON_TIMESTAMP, 0L);
    }

    public static void setRemoteJsonTimeStamp(long value) {
        getPreference().edit().putLong(DATA_CONFIG_REMOTE_JSON_TIMESTAMP, value).apply();
    }
}
