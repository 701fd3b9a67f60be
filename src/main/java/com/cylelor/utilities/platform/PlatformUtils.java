/*
 * Static helpers that gather device and app facts for request headers and identifiers: the package
 * version, manifest metadata, device id, MAC and IP addresses, and a stored token. getUserAgent
 * and getOpStation format these pieces into single strings. getOpStation pulls together the login
 * phone, getAddress, getDeviceId and getVersionName. Values that may be missing or rejected as
 * header text fall back to fixed defaults. The three token methods share one key in the encrypted
 * default preferences.
 */
package com.cylelor.utilities.platform;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.user.UserInfoUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PlatformUtils {
    private static final String TAG = PlatformUtils.class.getSimpleName();

    /**
     * The telephony service's value is returned as is. getOpStation formats it with %s, so a null
     * id appears there as the text "null".
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * get the version name from AndroidManifest.xml
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String version = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (final Exception ex) {
        	// Any lookup failure yields an empty string here, whereas both getUserAgent forms use
        	// "unknown" for the same failure.
        	String msg = ex.getMessage() == null ? "" : ex.getMessage();
            Log.e(TAG, msg, ex);
            version = "";
        }

        return version;
    }

    /**
     * True only for an exact, case-sensitive package-name match. This result picks the product
     * token in getUserAgent and the prefix in getOpStation.
     */
    public static boolean isQYT(Context context) {
        String packageName = context.getPackageName();
        return packageName.equals("com.wellebex.stockwinner.fzzq");
    }

    /**
     * Reads the value that setActiveToken stores under the same key. It returns an empty string if
     * nothing was ever stored or after resetActiveToken has run.
     */
    public static String getActiveToken(Context context) {
        SharedPreferences prefs = EncryptedSharedPreferences.getDefaultSharedPreferences(context);
        return prefs.getString("activeToken", "");
    }

    public static void setActiveToken(Context context, String token) {
        SharedPreferences prefs = EncryptedSharedPreferences.getDefaultSharedPreferences(context);
        // commit writes synchronously, so a getActiveToken call made right after this one sees the
        // new token.
        prefs.edit().putString("activeToken", token).commit();
    }

    public static void resetActiveToken(Context context) {
        SharedPreferences prefs = EncryptedSharedPreferences.getDefaultSharedPreferences(context);
        // The key is removed rather than set to empty, and getActiveToken then falls back to its
        // empty default.
        prefs.edit().remove("activeToken").commit();
    }

    public static String getUserAgent(Context context) {
        return getUserAgent(context, false);
    }

    /**
     * 返回 User-Agent 请求字段。
     * 格式为: 产品/AppVersion (s;Android AndroidVersion)
     * 例如: qyt/1.3.9 (HTC IncredibleS S710e;Android 2.3.3)
     * @param context
     * @param withSplash 未使用。
     * @return
     */
    public static String getUserAgent(Context context, boolean withSplash) {
        // The product token depends only on the package name: "qyt" when isQYT matches, and "xf"
        // for any other package.
        String productName = isQYT(context) ? "qyt" : "xf";
        String version;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            version = "unknown";
        }

        String model;
        try {
            // The device model goes into a header, so it is first passed to
            // NetworkUtils.checkHeaderValue. If that throws IllegalArgumentException, "others" is
            // used instead.
            NetworkUtils.checkHeaderValue(Build.MODEL);
            model = Build.MODEL;
        } catch (IllegalArgumentException ex) {
            model = "others";
        }


        String os = "Android";

        String osVersion = Build.VERSION.RELEASE;

        // Example: product xf, version 2.0, model Pixel and release 9 give "xf/2.0 (Pixel;Android
        // 9)".
        return String.format("%s/%s (%s;%s %s)", productName, version, model, os, osVersion);
    }

    public static void install(Context context, Uri apkUri) {
        Intent promptInstall = new Intent(Intent.ACTION_VIEW);
        // The new-task flag is needed because the context passed in may not be an Activity.
        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes the view intent to the system installer for the
        // given APK.
        promptInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(promptInstall);
    }

    /**
     * 获取操作站点
     * @param context
     * @return
     */
    public static String getOpStation(Context context) {
        String op = isQYT(context) ? "QYT" : "XF2";
        String mobile = UserInfoUtils.getLoginPhone(context);
        String[] addresses = PlatformUtils.getAddress(context);
        String imei = PlatformUtils.getDeviceId(context);
        String ver = PlatformUtils.getVersionName(context);

        return String.format("%s,MP:%s,MAC:%s,uuid/imei:%s,OS:Android,Ver:%s,IP:%s",
                op, mobile, addresses[0], imei, ver, addresses[1]);

    }

    /**
     * 返回 User-Agent 请求字段。
     * 格式为: 产品/AppVersion (s;Android AndroidVersion)
     * 例如: qyt/1.3.9 (HTC IncredibleS S710e;Android 2.3.3)
     * @param context {@link android.content.Context}。
     * @param appId APP ID，例如 "qyt" 等。
     * @return
     */
    public static String getUserAgent(Context context, String appId) {
        // Same steps and fallbacks as the boolean form. The only difference is that the product
        // token is the caller's appId instead of the isQYT choice.
        String version;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            version = "unknown";
        }

        String model;
        try {
            NetworkUtils.checkHeaderValue(Build.MODEL);
            model = Build.MODEL;
        } catch (IllegalArgumentException ex) {
            model = "others";
        }


        String os = "Android";

        String osVersion = Build.VERSION.RELEASE;

        return String.format("%s/%s (%s;%s %s)", appId, version, model, os, osVersion);
    }

    public static boolean isSDKJellyBean() {
        // True only at API level 16 exactly, not at later releases.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 从 AndroidManifest.xml 文件中取出meta data。
     *
     * @param context {@link android.content.Context}
     * @param name String
     * @return String
     */
    public static String getMetaData(Context context, String name) {
        // info stays null when the lookup throws, and the checks below then return an empty
        // string.
        ApplicationInfo info = null;

        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        String value;

        // A missing application info, a missing meta-data bundle and a missing key all give "". A
        // non-string value is converted, so an integer 5 returns "5".
        if (info == null) {
            value = "";
        } else if (info.metaData == null){
            value = "";
        } else {
            Object metaValue = info.metaData.get(name);
            value = metaValue == null ? "" : String.valueOf(metaValue);
        }

        return value;
    }

    /**
     * 返回设备的 MAC 地址和 IP 地址。
     *
     * @param context {@link android.content.Context}。
     * @return 数组的第一项为 MAC 地址，第二项为 IP 地址。
     */
    public static String[] getAddress(Context context) {
        // Defaults stay in place for a disconnected network, no network, or any type other than
        // Wi-Fi or mobile.
        String[] addresses = {"FF-FF-FF-FF-FF-FF", "0.0.0.0"};

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wi = wm.getConnectionInfo();
                if (wi != null) {
                    addresses[0] = wi.getMacAddress();
                    // The Wi-Fi IP arrives as an int and NetworkUtils converts it to dotted IPv4
                    // text.
                    addresses[1] = NetworkUtils.intToIPv4Address(wi.getIpAddress());
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // On mobile data the MAC is read from the "eth0" interface, and the IP is the
                // first non-loopback IPv4 address found on any interface.
                addresses[0] = NetworkUtils.getMACAddress("eth0");
                addresses[1] = getLocalIPAddress();
            }
        }

        // A blank MAC, or one that checkHeaderValue rejects, is reset to the default so
        // getOpStation always receives usable text.
        if (addresses[0] == null || "".equals(addresses[0].trim())) {
            addresses[0] = "FF-FF-FF-FF-FF-FF";
        } else {
            try {
                NetworkUtils.checkHeaderValue(addresses[0]);
            } catch (IllegalArgumentException ex) {
                addresses[0] = "FF-FF-FF-FF-FF-FF";
            }
        }

        if (addresses[1] == null || "".equals(addresses[1].trim())) {
            addresses[1] = "0.0.0.0";
        }

        return addresses;
    }

    /**
     * 返回本地 IP 地址。
     *
     * @return {@link java.lang.String}。
     */
    public static String getLocalIPAddress() {
        // null means no address was found; both the exception path and a fruitless search return
        // it.
        String address = null;
        Enumeration<NetworkInterface> en;

        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch(SocketException ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return address;
        }

        while(en.hasMoreElements()) {
            NetworkInterface nif = en.nextElement();
            Enumeration<InetAddress> nis = nif.getInetAddresses();

            while(nis.hasMoreElements()) {
                InetAddress inetAddress = nis.nextElement();
                if (inetAddress == null) {
                    continue;
                }

                String ip = inetAddress.getHostAddress();

                // Loopback, IPv6 and empty addresses are skipped, so only a non-loopback IPv4
                // address is accepted.
                if (!TextUtils.isEmpty(ip) && !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    address = ip;
                    break;
                }
            }

            // Breaking the outer loop too makes the first match, in interface enumeration order,
            // the result.
            if (address != null) {
                break;
            }
        }

        return address;
    }
}
