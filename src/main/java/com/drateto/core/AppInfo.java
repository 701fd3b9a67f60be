package com.drateto.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Settings of the quote SDK shared by every request: the app's identity sent at sign-in, the
 * token the auth server returns, the chosen information level and the network timeouts.
 */
public class AppInfo {

    public static final String sdk_version = "1.0";

    public static String token = "";
    public static String infoLevel = "1";
    public static String appKey = "";
    public static String platform = "android";
    public static String packageName = "";
    public static String versionCode = "";
    public static String hid = "";
    public static String uid = "";
    public static String os = "";
    public static String device = "";
    public static String brand = "";
    public static String url;

    /**
     * Milliseconds; DratetoHttpGet clamps them to 5-60 s and 2-5 s.
     */
    public static int TIMEOUT = 1000 * 60;
    public static int PING_TIMEOUT = 1000 * 5;

    /**
     * Milliseconds between two polls of the server list.
     */
    public static int refreshTime = 1000 * 60 * 5;

    /**
     * Fills the identity fields from the device and the app.
     */
    public static void build(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            versionCode = "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        hid = androidId == null ? "" : androidId;
        os = Build.VERSION.RELEASE;
        device = Build.MODEL;
        brand = Build.BRAND;
    }
}
