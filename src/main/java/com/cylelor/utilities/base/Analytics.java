/*
 * Wraps a stats SDK agent and the Umeng agent behind static calls for page lifecycle, events and
 * session reporting. Page start, flush, event and init calls go to the StatsAgent singleton and
 * log any exception instead of throwing it; resume and pause go to MobclickAgent. Session data is
 * kept in SessionPrefs. startPage re-sends it when the stored "date" is not today's yyyyMMdd
 * string. sendSessionInfo builds a new session id and reports only when no id is stored or a
 * stored value has changed.
 */
package com.cylelor.utilities.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.log.Logger;
import com.umeng.analytics.MobclickAgent;

import stats.sdk.agent.core.SessionPrefs;
import stats.sdk.agent.core.StatsAgent;
import stats.sdk.agent.core.SystemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Analytics {
	private static final String logTag = Analytics.class.getName();

	private Analytics() {
	}

	/**
	 * Passing false leaves the agent's debug setting as it is; no call here turns logging off.
	 */
	public static void enableDebugLog(boolean enabled) {
		if (enabled)
			StatsAgent.getInstance().enableDebugLog();
	}
	
	public static void startPage(Activity activity) {
		SessionPrefs pref = new SessionPrefs(activity);
		String date = pref.getString("date", "");
        // Today's date as a yyyyMMdd string, compared with the "date" that sendSessionInfo last
        // stored; a missing entry reads as "" and so always differs.
        String deviceInfoUpdateTime = new SimpleDateFormat("yyyyMMdd").format(
                new Date(System.currentTimeMillis()));
        if (!deviceInfoUpdateTime.equals(date)) {
            // The stored prefs become the session map. sendSessionInfo writes today's date into
            // it, which differs from the stored date, so a new session id is created and the
            // report is sent.
            Map<String, String> sessionInfo = pref.getAll();
            // send device info once a day
            sendSessionInfo(activity, sessionInfo);
        }
		// Page start is reported whether or not the session step ran; a failure here is only
		// logged.
		try {
			StatsAgent.getInstance().onPageStart(activity);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}
	
	/**
	 * Resume and pause reach only MobclickAgent, never StatsAgent.
	 */
	public static void resumePage(Activity activity) {
		MobclickAgent.onResume(activity);
	}
	
	public static void pausePage(Activity activity) {
		MobclickAgent.onPause(activity);
	}
	
	public static void flush() {
		try {
			StatsAgent.getInstance().flush();
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Counts one occurrence; this is the same agent call as the deprecated trackEvent, without the
	 * Context.
	 */
	public static void onEvent(String eventId) {
		try {
			StatsAgent.getInstance().trackEvent(eventId, 1);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}
	
	public static void beginEvent(String eventId) {
		try {
			StatsAgent.getInstance().beginEvent(eventId);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}
	
	/**
	 * The count given to the agent is fixed at 1, and the duration is passed on as given.
	 */
	public static void endEvent(String eventId, Map<String, String> values, double duration) {
		try {
			StatsAgent.getInstance().endEvent(eventId, values, 1, duration);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}
	
	/**
	 * Umeng debug mode is switched on by every call. An init failure is only logged, so the caller
	 * cannot tell that it happened.
	 */
	public static void initialize(Context application, String appId, String channel) {
		MobclickAgent.setDebugMode(true);
		try {
			StatsAgent.getInstance().init(application, appId, channel, null);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}
	
	/**
	 * Unlike most calls here, exceptions thrown by the agent are not caught.
	 */
	public static void reportException(Exception e) {
		StatsAgent.getInstance().reportException(e);
	}
	
	/**
	 * The Context is ignored; the call behaves like reportException.
	 */
	@Deprecated
	public static void reportError(Context context, Exception error) {
		StatsAgent.getInstance().reportException(error);
	}
	
	@Deprecated
	public static void trackEvent(Context context, String eventId) {
        try {
            StatsAgent.getInstance().trackEvent(eventId, 1);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e);
        }
	}
	
	@Deprecated
	public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
		try {
			StatsAgent.getInstance().trackEventWithParams(eventId, params, 1);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

    @Deprecated
	public static void trackEventWithValue(Context context, String eventId, Map<String, String> params, double value) {
		// Delegates with a count of 1.
		trackEventWithCount(context, eventId, params, 1, value);
	}

    @Deprecated
	public static void trackEventWithCount(Context context, String eventId, Map<String, String> params, int count, double value) {
		try {
			StatsAgent.getInstance().trackEventWithValue(eventId, params, count, value);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}
	
	public static void trackEventWithParams(String eventId, Map<String, String> params) {
		try {
			StatsAgent.getInstance().trackEventWithParams(eventId, params, 1);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}
	
	public static void trackEventWithValue(String eventId, Map<String, String> params, double value) {
		trackEventWithCount(eventId, params, 1, value);
	}
	
	public static void trackEventWithCount(String eventId, Map<String, String> params, int count, double value) {
		try {
			StatsAgent.getInstance().trackEventWithValue(eventId, params, count, value);
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage(), e);
		}
	}

	/**
	 * Send session information together with the device information
	 * 			when no session exists yet or a stored value has changed.
	 * @param context
	 * @param sessionInfo static information with app name, version name, version code, etc.
	 */
	public static void sendSessionInfo(Context context, Map<String, String> sessionInfo) {
		SessionPrefs pref = new SessionPrefs(context);
        // Writes today's date into the caller's map, so the map is changed and the date also takes
        // part in the comparison below.
        sessionInfo.put("date", new SimpleDateFormat("yyyyMMdd").format(
                new Date(System.currentTimeMillis())));

		boolean isAppInfoUpdated = false;
		// Stops at the first key whose stored value differs. A null value counts as "", so it
		// matches a missing pref.
		for (String key : sessionInfo.keySet()) {
			String value = sessionInfo.get(key);
			value = (value == null) ? "" : value;

			if (!pref.getString(key, "").equals(value)) {
				isAppInfoUpdated = true;
				break;
			}
		}
		// Nothing is sent when a session id is already stored and every value matches.
		if (!TextUtils.isEmpty(pref.getString("session_id", "")) && !isAppInfoUpdated) {
			return;
		}

		String sessionId = newSessionId(context);
		sessionInfo.put("session_id", sessionId);

		// Only the static values and the session id are stored. Device info is merged in
		// afterwards, so it never takes part in later comparisons.
		pref.putAll(sessionInfo);

		// merge static information and dynamic information
		Map<String, String> deviceInfo = deviceInfo(context);
		sessionInfo.putAll(deviceInfo);

		// The merged map of static and device values goes to the session reporter, with an empty
		// map as the first argument, and is then sent.
		StatsAgent.sessionReporter.update(new HashMap<String, String>(), sessionInfo);
		StatsAgent.sessionReporter.send();
	}

	private static Map<String, String> deviceInfo(Context context) {
		Map<String, String> devInfo = new HashMap<String, String>();
		devInfo.put("fc_device_id", DeviceInfo.getImei(context));
		devInfo.put("device_model", SystemInfo.getDeviceModel());
		devInfo.put("os", SystemInfo.getOs());
		devInfo.put("os_version", SystemInfo.getOsVersion());
		devInfo.put("carrier", SystemInfo.getCarrier(context));
		devInfo.put("resolution", SystemInfo.getResolution(context));
		devInfo.put("density", SystemInfo.getDensity(context));
		// Only the first element of the returned array is kept.
		devInfo.put("mac", DeviceInfo.getMacAndIp(context)[0]);
		return devInfo;
	}

	private static String newSessionId(Context context) {
		StringBuilder session = new StringBuilder();
		// The id is the IMEI, a dash and the current epoch milliseconds; for example, IMEI "123"
		// at millis 5000 gives "123-5000".
		session.append(DeviceInfo.getImei(context)).append("-").append(System.currentTimeMillis());
		return session.toString();
	}
}
