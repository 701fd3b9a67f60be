/*
 * Static helpers that gather device and app facts. The identifier reads (telephony id, serial,
 * Wi-Fi MAC, Android ID) each catch failures, log them through Logger and fall back to an empty
 * string, and getDeviceId2 chains them in a fixed order. The user-agent and device-info strings
 * combine this package's versionName, the device model screened by NetworkUtils.checkHeaderValue,
 * and the MAC and IP from getMacAndIp. The active token lives in the default
 * EncryptedSharedPreferences instance and the user's phone number in the "runtime_config"
 * instance.
 */
package com.cylelor.utilities.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * 获取设备序列号
     *
     * @return device serial
     */
    public static String getSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return "";

    }

    /**
     * 获取IMEI号
     * @return  IMEI
     */
    public static String getImei(Context context) {
        // The service lookup and getDeviceId share one try, so any exception, such as a
        // SecurityException when the phone-state permission is missing, is logged and gives "".
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * 用户代理
     *
     * @return user-agent
     */
    public static String getUserAgent(Context context, boolean isIPhone) {

        // The prefix is "qyt" only when the package name matches isQytBuild exactly; otherwise it
        // is "xf".
        String prefix = isQytBuild(context) ? "qyt" : "xf";

        String appVersion;
        try {
            // On failure "unknown" is used, so the user-agent string is still well formed.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            appVersion = "unknown";
        }

        String platform = "others";
        // The model is used only if NetworkUtils.checkHeaderValue accepts it without throwing
        // IllegalArgumentException; otherwise "others" stays.
        try {

            //noinspection all
            NetworkUtils.checkHeaderValue(android.os.Build.MODEL);
            platform = android.os.Build.MODEL;

        } catch (IllegalArgumentException e) {
            //ignored
        }

        // Result shape: prefix/version (model;Android release), for example "xf/<versionName>
        // (<model>;Android <release>)".
        return String.format("%s/%s (%s;Android %s)",
                prefix,
                appVersion,
                platform,
                android.os.Build.VERSION.RELEASE);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context.
     * The package-archive MIME type hands the Uri to the system installer, and an
     * ActivityNotFoundException is not caught here.
     */
    public static void installApk(Context context, Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setDataAndType(path, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * commit writes synchronously; the same "activeToken" key is read by getActiveToken and
     * removed by clearActiveToken.
     */
    public static void saveToken(Context context, String token) {
        EncryptedSharedPreferences.getDefaultInstance(context)
                .edit()
                .putString("activeToken", token)
                .commit();
    }

    /**
     * Tries the telephony id, then the serial, then the Wi-Fi MAC without colons, then the Android
     * ID, moving on only when the current value is empty or a listed placeholder. Trace: id
     * "000000000000000" goes to the serial; a serial of "unknown" goes to the MAC;
     * "12:34:56:78:9a:bc" becomes "123456789abc" and is returned.
     */
    public static String getDeviceId2(Context context) {
        String imei = readDeviceId(context);

        // The telephony id counts as missing when empty or one of the literals "0", 14 zeros or 15
        // zeros.
        if (TextUtils.isEmpty(imei)
                || "0".equals(imei)
                || "00000000000000".equals(imei)
                || "000000000000000".equals(imei)
                ) {
            imei = DeviceInfo.getSerial();
        }

        // This test looks at whatever the previous steps left, so an empty or "unknown" serial, or
        // a telephony id of "unknown", moves on to the MAC.
        if (TextUtils.isEmpty(imei) || "unknown".equals(imei)) {
            imei = readMacAddress(context);
            // readMacAddress can hand back null, so colons are stripped only from a real value.
            if (imei != null) {
                imei = imei.replace(":", "");
            }
        }

        // The last step returns the Android ID as read, even if it is empty.
        if (TextUtils.isEmpty(imei) || "020000000000".equals(imei)) {
            imei = getAndroidId(context);
        }
        return imei;
    }

    /**
     * Same format as getUserAgent, but the caller supplies the product token in place of "qyt" or
     * "xf".
     */
    public static String buildUserAgent(Context context, String product) {
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            appVersion = "unknown";
        }

        String platform = "others";
        try {

            //noinspection all
            NetworkUtils.checkHeaderValue(android.os.Build.MODEL);
            platform = android.os.Build.MODEL;

        } catch (IllegalArgumentException e) {
            //ignored
        }

        return String.format("%s/%s (%s;Android %s)",
                product,
                appVersion,
                platform,
                android.os.Build.VERSION.RELEASE);
    }

    public static boolean isApi16() {
        // Strict equality: true only on API level 16 itself, not on later levels.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first IPv4
     * address that is not loopback and has non-empty text; null when none is found or a
     * SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements();
                        ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress != null
                            && !TextUtils.isEmpty(inetAddress.getHostAddress())
                            && !inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Logger.error(TAG, ex.getMessage(), ex);
        }
        return null;
    }

    public static String getAppVersion(Context context) {
        String appVersion;
        try {
            // Unlike the user-agent builders, failure gives "" rather than "unknown".
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // A null exception message is replaced with "" before it is logged.
            Logger.error(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            appVersion = "";
        }

        return appVersion;
    }

    public static String getVersionName(Context context) {
        // Alias of getAppVersion.
        return getAppVersion(context);
    }

    public static String getDeviceId(Context context) {
        // Alias of the fallback chain in getDeviceId2.
        return getDeviceId2(context);
    }

    public static String formatDeviceInfo(Context context, String osType) {

        String userTel = DeviceInfo.getUserTelephone(context);
        // getMacAndIp always returns its two-element array, so indexes 0 and 1 exist.
        String macAndIp[] = DeviceInfo.getMacAndIp(context);
        String imei = DeviceInfo.getImei(context);
        String appVersion = DeviceInfo.getAppVersion(context);

        return String.format("%s,MP:%s,MAC:%s,uuid/imei:%s,OS:Android,Ver:%s,IP:%s", osType, userTel, macAndIp[0], imei, appVersion, macAndIp[1]);
    }

    /**
     * Returns "" when the application info can't be read, it has no meta-data bundle, or the key
     * is absent; any other value goes through String.valueOf, so an integer 5 becomes "5".
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context
                    .getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);


        } catch (Exception e) {
            Logger.error(TAG , e.getMessage(), e);
            applicationInfo = null;
        }

        if (applicationInfo == null) {
            return "";
        }

        if (applicationInfo.metaData == null) {
            return "";
        }

        Object value = applicationInfo.metaData.get(key);
        if (value == null) {
            return "";
        }

        return String.valueOf(value);
    }

    public static boolean isQytBuild(Context context) {
        // Exact package-name comparison; it picks both the user-agent prefix and the device-info
        // type.
        return context.getPackageName().equals("com.wellebex.stockwinner.fzzq");
    }

    public static String getActiveToken(Context context) {
        return EncryptedSharedPreferences.getDefaultInstance(context).getString("activeToken", "");
    }

    public static void clearActiveToken(Context context) {
        EncryptedSharedPreferences.getDefaultInstance(context).edit().remove("activeToken").commit();
    }

    public static String getDeviceInfo(Context context) {

        // Same line as formatDeviceInfo, with the type "QYT" or "XF2" chosen by isQytBuild.
        String osType = isQytBuild(context) ? "QYT" : "XF2";
        String userTel = DeviceInfo.getUserTelephone(context);
        String macAndIp[] = DeviceInfo.getMacAndIp(context);
        String imei = DeviceInfo.getImei(context);
        String appVersion = DeviceInfo.getAppVersion(context);

        return String.format("%s,MP:%s,MAC:%s,uuid/imei:%s,OS:Android,Ver:%s,IP:%s", osType, userTel, macAndIp[0], imei, appVersion, macAndIp[1]);
    }



    public static String [] getMacAndIp(Context context) {
        String deviceInfo [] = new String [] { "FF-FF-FF-FF-FF-FF" , "0.0.0.0" };
        try {
            ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Wi-Fi takes the MAC from WifiInfo and converts its int address with
                // NetworkUtils.intToIPv4Address.
                if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wi = wm.getConnectionInfo();
                    if (wi != null) {
                        deviceInfo [0] = wi.getMacAddress();
                        deviceInfo [1] = NetworkUtils.intToIPv4Address(wi.getIpAddress());
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile takes the MAC of interface "eth0" through NetworkUtils and the IP
                    // from getLocalIpAddress, which can be null.
                    deviceInfo[0] = NetworkUtils.getMACAddress("eth0");
                    deviceInfo[1] = getLocalIpAddress();
                }
            }

            // Null or blank MACs and MACs rejected by NetworkUtils.checkHeaderValue are replaced
            // with the default.
            if (deviceInfo[0] == null || "".equals(deviceInfo[0].trim())) {
                deviceInfo[0] = "FF-FF-FF-FF-FF-FF";
            } else {
                try {

                    //noinspection all
                    NetworkUtils.checkHeaderValue(deviceInfo[0]);
                } catch (IllegalArgumentException e) {
                    deviceInfo[0] = "FF-FF-FF-FF-FF-FF";
                }
            }

            if (deviceInfo[1] == null || "".equals(deviceInfo[1].trim())) {
                deviceInfo[1] = "0.0.0.0";
            }
        } catch (Exception e) {
            //ignored
        }
        // If an exception was swallowed, the array holds what was set before it, possibly a null
        // or unchecked entry, because the normalisation above may not have run.
        return deviceInfo;
    }

    /**
     * Synchronized on the DeviceInfo class; reads "user_telephone" from the "runtime_config"
     * instance, "" when absent.
     */
    public static synchronized String getUserTelephone(Context context) {
        return EncryptedSharedPreferences.getInstance(context, "runtime_config").getString("user_telephone", "");
    }

    public static String getMaskedPhone(Context context) {
        String phone = getUserTelephone(context);
        // Null and values shorter than 7 characters are returned unchanged.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7: "12345678901" becomes
        // "123****8901", and "1234567" becomes "123****".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Same read as getImei; only getDeviceId2 calls it.
     */
    private static String readDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return "";
    }

    private static String readMacAddress(Context context) {
        // Any exception while reading the Wi-Fi connection is logged and gives "".
        try {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return "";
    }


    private static String getAndroidId(Context context) {
        String androidId = "";
        // androidId stays "" if the Settings read throws.
        try {
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return androidId;
    }

}
