package com.cylelor.app.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cylelor.utilities.platform.PlatformUtils;

/**
 * Settings of the installed app, read from the manifest's meta-data (as
 * {@link com.cylelor.app.config.Config} reads them). init must run before any getter.
 */
public class AppSettings {
    private static final String TAG = AppSettings.class.getSimpleName();
    private static final String SERVER_ADDRESS = "SERVER_ADDRESS";

    private static AppSettings instance;

    private Context context;

    private AppSettings() {
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The meta-data bundle, or null when the application info can't be read.
     */
    private Bundle getMetaData() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            return null;
        }
    }

    /**
     * The meta-data value as text; "" when the meta-data can't be read, null for a missing key.
     */
    public String getString(String name) {
        Bundle metaData = getMetaData();
        if (metaData == null) {
            return "";
        }
        Object value = metaData.get(name);
        return value == null ? null : value.toString();
    }

    public String getValue(String name) {
        return getString(name);
    }

    public String get(String name) {
        return getString(name);
    }

    /**
     * -1 when the meta-data can't be read, 0 for a missing key.
     */
    public int getInt(String name) {
        Bundle metaData = getMetaData();
        return metaData == null ? -1 : metaData.getInt(name);
    }

    public long getLong(String name) {
        return getInt(name);
    }

    public int getConfigValue(String name) {
        return getInt(name);
    }

    /**
     * Address of the app's back end (financial, level-2, news, notices, versions).
     */
    public String getBaseUrl() {
        return getString(SERVER_ADDRESS);
    }

    public String getServerUrl() {
        return getBaseUrl();
    }

    public String getDeviceId() {
        return PlatformUtils.getDeviceId(context);
    }

    public boolean isDebugMode() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isTestEnvironment() {
        return "flavorsTest".equals(getString("UMENG_CHANNEL"));
    }
}
