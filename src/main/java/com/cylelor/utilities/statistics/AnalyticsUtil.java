/*
 * Static wrappers that send usage analytics through MobclickAgent for pause and resume, and
 * through Countly for events, errors, sessions and user data. Most Countly calls catch and log any
 * exception, so a failure there does not reach the caller; reportError and sendUncaughtExceptions
 * are the exceptions and let errors through. setUserData and onStart keep custom user data and a
 * session id in a UserDataStore. They push that data to Countly only when a value has changed, no
 * session id is stored yet, or the stored date is no longer today.
 */
package com.cylelor.utilities.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.utilities.platform.PlatformUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.UserDataStore;
import stats.sdk.agent.core.SystemInfo;

public class AnalyticsUtil {

    private final static String TAG = AnalyticsUtil.class.getName();

    /**
     * Private, so the class is used only through its static methods.
     */
    private AnalyticsUtil() {
    }

    public static void init(Context context, String countlyServerAdr, String countyKey) {
        // Encryption is turned on for MobclickAgent before Countly starts; if Countly's init
        // fails, the error is logged and init returns normally.
        MobclickAgent.enableEncrypt(true);

        try {
            Countly.sharedInstance().init(context, countlyServerAdr, countyKey, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * * Umeng Analytics *
     */
    public static void onResume(Activity context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Activity context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Antiquated
     *
     * @param context
     * @param eventId
     * @see AnalyticsUtil.onEvent(String eventId)
     */
    @Deprecated
    public static void onEvent(Context context, String eventId) {
        // The context is ignored; this records the same event as onEvent(String), with a count of
        // 1.
        try {
            Countly.sharedInstance().recordEvent(eventId, 1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void onEvent(String eventId) {
        try {
            Countly.sharedInstance().recordEvent(eventId, 1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Antiquated
     *
     * @param context
     * @param eventId
     * @param map
     * @see AnalyticsUtil.onEvent(String eventId, Map<String, String> map)
     */
    @Deprecated
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        try {
            // The map is passed along with the event and a count of 1.
            Countly.sharedInstance().recordEvent(eventId, map, 1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void onEvent(String eventId, Map<String, String> map) {
        try {
            Countly.sharedInstance().recordEvent(eventId, map, 1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Antiquated
     *
     * @param context
     * @param eventId
     * @param map
     * @param count
     * @param sum
     * @see AnalyticsUtil.onEventValue(String eventId, Map<String, String> map, int count, double sum)
     */
    @Deprecated
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int count, double sum) {
        try {
            // count and sum go to Countly unchanged; errors are logged, not thrown.
            Countly.sharedInstance().recordEvent(eventId, map, count, sum);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void onEventValue(String eventId, Map<String, String> map, int count, double sum) {
        try {
            Countly.sharedInstance().recordEvent(eventId, map, count, sum);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Antiquated
     *
     * @param context
     * @param eventId
     * @param map
     * @param sum
     * @see AnalyticsUtil.onEventValue(String, Map, double)
     */
    @Deprecated
    public static void onEventValue(Context context, String eventId, Map<String, String> map, double sum) {
        onEventValue(context, eventId, map, 1, sum);
    }

    public static void onEventValue(String eventId, Map<String, String> map, double sum) {
        // Uses a count of 1, so onEventValue(id, map, 9.5) records one occurrence with a sum of
        // 9.5.
        onEventValue(eventId, map, 1, sum);
    }

    /**
     * Antiquated
     *
     * @param context
     * @param e
     * @see AnalyticsUtil.reportError(Exception e)
     */
    @Deprecated
    public static void reportError(Context context, Exception e) {
        Countly.sharedInstance().crashes().recordHandledException(e);
    }

    public static void reportError(Exception e) {
        // Not wrapped in try, so any exception from Countly reaches the caller.
        Countly.sharedInstance().crashes().recordHandledException(e);
    }

    public static void sendUncaughtExceptions(boolean isSendError) {
        // Only ever enables crash reporting; passing false leaves any earlier setting unchanged.
        if (isSendError) {
            Countly.sharedInstance().enableCrashReporting();
        }
    }

    /**
     * Stores "customData" and passes it to Countly when it changed or no session id exists yet
     *
     * @param context
     * @param customData
     */
    public static void setUserData(Context context, Map<String, String> customData) {
        // The caller's map is changed in place: it always gains date, and when a new session
        // starts it also gains session_id and the common device fields.
        UserDataStore userDataStore = new UserDataStore(context);

        boolean isGenerateSessionId = false;
        // Today's date as yyyyMMdd is added to the compared values, so the first call on a new day
        // always finds a difference.
        customData.put("date", new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis())));

        Iterator<String> iterator = customData.keySet().iterator();
        String key;
        String oldValue;
        String newValue;
        while (iterator.hasNext()) {
            key = iterator.next();
            newValue = customData.get(key);
            // A null value compares as the empty string, the same default used for a missing
            // stored key, so a null value matches an absent one.
            if (newValue == null) {
                newValue = "";
            }
            oldValue = userDataStore.getString(key, "");
            // Stops at the first differing key; for example, a stored value of a for channel
            // against a new value of b is enough to start a new session.
            if (!oldValue.equals(newValue)) {
                isGenerateSessionId = true;
                break;
            }
        }


        String sessionId = userDataStore.getString("session_id", "");
        // Data is saved and sent only when no session_id is stored or some value changed;
        // otherwise the call does nothing beyond adding date to the map.
        if (TextUtils.isEmpty(sessionId) || isGenerateSessionId) {
            sessionId = generateSessionId(context);

            customData.put("session_id", sessionId);
            userDataStore.save(customData);
            // 仅需添加一次静态数据
            // 此处必须在userDataStore.save(customData)之后，添加本CUSTOM表的静态数据，否则匹配新的日期或者customData会出现问题
            customData.putAll(getCustomCommonData(context));
            // An empty map is passed first and the custom data second, then save is called on
            // Countly.userData.
            Countly.userData.setUserData(new HashMap<String, String>(), customData);
            Countly.userData.save();
        }
    }

    /**
     * set the common data
     *
     * @param context
     * @return
     */
    private static Map<String, String> getCustomCommonData(Context context) {
        Map<String, String> data = new HashMap<String, String>();

        data.put("fc_device_id", PlatformUtils.getDeviceId(context));
        data.put("device_model", SystemInfo.getDeviceModel());
        data.put("os", SystemInfo.getOs());
        data.put("os_version", SystemInfo.getOsVersion());
        data.put("carrier", SystemInfo.getCarrier(context));
        data.put("resolution", SystemInfo.getResolution(context));
        data.put("density", SystemInfo.getDensity(context));
        // Only the first element of the address array is used; an empty array would throw
        // ArrayIndexOutOfBoundsException.
        data.put("mac", PlatformUtils.getAddress(context)[0]);

        return data;
    }

    /**
     * generate the session Id
     *
     * @param context
     * @return
     */
    private static String generateSessionId(Context context) {
        // The device id, a dash, then the current time in milliseconds, so ids from the same
        // device differ by time.
        return PlatformUtils.getDeviceId(context) + "-" + System.currentTimeMillis();
    }

    /**
     * 当日期更改，session id需要重新生成
     *
     * @param context
     */
    public static void onStart(Activity context) {
        UserDataStore userDataStore = new UserDataStore(context);
        // An empty stored date, as on first use, also counts as different from today.
        String oldDate = userDataStore.getString("date", "");
        String newDate = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis()));

        // setUserData replaces date with today's value, which differs from the stored one, so this
        // path always generates a new session id.
        if (!newDate.equals(oldDate)) {
            Map<String, String> customData = userDataStore.getUserData();
            setUserData(context, customData);
        }

        try {
            // Runs whether or not the date changed; a failure is logged.
            Countly.sharedInstance().onStart(context);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void onStop() {
        try {
            // Counterpart of onStart; exceptions are logged, not thrown.
            Countly.sharedInstance().onStop();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

}
