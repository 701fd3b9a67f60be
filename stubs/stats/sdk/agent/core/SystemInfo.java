/* Stand-in for the stats agent SDK (stats.sdk.agent.core, not served by any registry): only the members the app calls. The statistics server cannot be reached here: events, pages, errors and session reports are dropped; local session values are kept. */
package stats.sdk.agent.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/** Facts about the device. */
public final class SystemInfo {
    private SystemInfo() { }

    public static String getDeviceModel() { return Build.MODEL; }

    public static String getOs() { return "Android"; }

    public static String getOsVersion() { return Build.VERSION.RELEASE; }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
