/*
 * Derives device identity and vendor type and caches them in the "_SystemUtil_" SharedPreferences
 * file, so later calls return stored values instead of probing again. getDeviceId builds an id
 * prefixed "upush" from the first available of ANDROID_ID, IMEI, SIM serial, Wi-Fi MAC or a stored
 * random UUID, tagging the source. getDeviceType classifies the device through isMiui and
 * isHuawei, which read properties from build.prop in the system root directory. The remaining
 * helpers query ActivityManager, PackageManager and secure settings directly.
 */
package com.braletor.upushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class DeviceUtil {
	/**
	 * 获取设备id. 优先使用ANDROID_ID, 不存在或者重置时, 使用IMEI, 不存在或者异常时,使用序列号, 不存在或者异常时,
	 * 使用wifimac, 最后实在找不到啦, 就用uuid, 并且不随版本变化
	 */
	public static String getDeviceId(Context context) {
		// 尝试从本地获取
		String deviceId = SpUtil.getString3("_SystemUtil_",
				context, "device_id");

		// getString3 defaults to "", so only a missing or empty stored id triggers derivation;
		// once saved, the id is reused as is even if its source later changes.
		if (TextUtils.isEmpty(deviceId)) {
			// The prefix goes in before the try so the catch can append to it; each branch adds a
			// source tag, e.g. an IMEI yields "upushimei" followed by the IMEI.
			StringBuilder sb = new StringBuilder();
			sb.append("upush");
			try {
				// 尝试从ANDROID_ID获取
				String androidId = getAndroidId(context);
				// ANDROID_ID is appended with no tag, unlike every other source.
				if (!TextUtils.isEmpty(androidId)) {
					sb.append(androidId);
					deviceId = sb.toString();
					SpUtil.saveString("_SystemUtil_", context,
							"device_id", deviceId);
				} else {
					// Any exception in the probes below, for example a SecurityException when
					// phone-state permission is absent, lands in the catch and falls back to the
					// UUID.
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					// 尝试从IMEI获取
					String luid = tm.getDeviceId();
					if (!TextUtils.isEmpty(luid)) {
						sb.append("imei");
						sb.append(luid);
						deviceId = sb.toString();
						SpUtil.saveString(
								"_SystemUtil_", context, "device_id",
								deviceId);
					} else {
						// 尝试从序列号获取
						luid = tm.getSimSerialNumber();
						if (!TextUtils.isEmpty(luid)) {
							sb.append("sn");
							sb.append(luid);
							deviceId = sb.toString();
							SpUtil.saveString(
									"_SystemUtil_", context,
									"device_id", deviceId);
						} else {
							// 尝试从wifimac获取
							WifiManager wifi = (WifiManager) context
									.getSystemService(Context.WIFI_SERVICE);
							WifiInfo info = wifi.getConnectionInfo();
							luid = info.getMacAddress();
							if (!TextUtils.isEmpty(luid)) {
								sb.append("wifi");
								sb.append(luid);
								deviceId = sb.toString();
								SpUtil.saveString(
										"_SystemUtil_", context,
										"device_id", deviceId);
							} else {
								luid = getUuid(context);
								if (!TextUtils.isEmpty(luid)) {
									sb.append("id");
									sb.append(luid);
									deviceId = sb.toString();
									SpUtil.saveString(
											"_SystemUtil_",
											context, "device_id",
											deviceId);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// The builder may already hold a source tag if the failure came after an append,
				// so the result is whatever was there plus "id" and the UUID.
				deviceId = sb
						.append("id")
						.append(getUuid(context))
						.toString();
				SpUtil.saveString("_SystemUtil_", context,
						"device_id", deviceId);
			}
		}
		return deviceId;
	}

	/**
	 * 获取设备类型: 61 小米, 62 华为, 60 其他, 结果缓存在本地
	 */
	public static int getDeviceType(Context context) {
		// getInt2 defaults to -1, which matches none of the three types and triggers detection;
		// the result is saved so detection runs only once.
		int deviceType = SpUtil.getInt2("_SystemUtil_", context,
				"device_type");
		if (deviceType != 60
				&& deviceType != 61
				&& deviceType != 62) {
			// MIUI is tested first, so a device matching both MIUI and EMUI properties is typed
			// 61.
			if (!isMiui(context)) {
				if (isHuawei(context)) {
					deviceType = 62;
				} else {
					deviceType = 60;
				}
			} else {
				deviceType = 61;
			}
			SpUtil.saveInt("_SystemUtil_", context, "device_type",
					deviceType);
		}
		return deviceType;
	}

	/**
	 * 获取UUID
	 */
	public static String getUuid(Context context) {
		// The UUID lives in its own preferences file and is generated only when none is stored;
		// getDeviceId uses it as the last fallback.
		String uuid = SpUtil.getString3("SP_UUID", context, "UUID");
		if (!TextUtils.isEmpty(uuid)) {
			return uuid;
		} else {
			UUID id = UUID.randomUUID();
			uuid = id.toString();
			SpUtil.saveString("SP_UUID", context, "UUID", uuid);
		}
		return uuid;
	}


	/**
	 * 判断是否是小米手机
	 */
	public static boolean isMiui(Context context) {
		/* init */
		boolean isMiui = false;

		/* 检测 */
		if (SpUtil.getBoolean2("_SystemUtil_", context,
				"sp_init") == false) {
			// The sp_init flag is set before build.prop is read and removed on IOException, so a
			// failed read is retried on the next call instead of caching false.
			SpUtil.saveBoolean("_SystemUtil_", context, "sp_init", true);
			Properties properties = new Properties();
			FileInputStream in = null;
			try {
				in = new FileInputStream(new File(
						Environment.getRootDirectory(), "build.prop"));
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
				SpUtil.remove("_SystemUtil_", context, "sp_init");
				return false;
			} finally {
				closeQuietly(in);
			}

			// Any one of the three MIUI properties being present marks the device as MIUI.
			if (properties
					.getProperty("ro.miui.ui.version.code", null) != null
					|| properties.getProperty("ro.miui.ui.version.name",
					null) != null
					|| properties.getProperty("ro.miui.internal.storage",
					null) != null) {
				isMiui = true;
			}
			SpUtil.saveBoolean("_SystemUtil_", context, "is_miui",
					isMiui);
		} else {
			// Once sp_init is set, the cached is_miui value is returned without reading the file.
			isMiui = SpUtil.getBoolean2("_SystemUtil_", context,
					"is_miui");
		}

		return isMiui;
	}

	/**
	 * 判断是否是华为手机
	 */
	public static boolean isHuawei(Context context) {
		boolean isHuawei = false;

		// Unlike isMiui, build.prop is read on every call; is_hwui is saved but never read back in
		// this class.
		Properties properties = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(Environment
					.getRootDirectory(), "build.prop"));
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			// This clears the MIUI sp_init flag, so the next isMiui call also re-reads build.prop.
			SpUtil.remove("_SystemUtil_", context, "sp_init");
			return false;
		} finally {
			closeQuietly(in);
		}

		isHuawei = properties
				.getProperty("ro.build.hw_emui_api_level", null) != null
				|| properties.getProperty("ro.build.version.emui", null) != null
				|| properties
				.getProperty("ro.confg.hw_systemversion", null) != null;

		SpUtil.saveBoolean("_SystemUtil_", context, "is_hwui",
				isHuawei);

		return isHuawei;
	}

	/**
	 * 程序是否在后台运行
	 */
	public static boolean isAppInBackground(Context context) {
		boolean inBackground = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
				.getRunningAppProcesses();
		// Only the process named exactly like the package is checked; a null list or no match
		// leaves the result false.
		if (runningAppProcesses != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses
					.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator
						.next();
				if (runningAppProcessInfo.processName.equals(context
						.getPackageName())) {
					// Any importance other than IMPORTANCE_FOREGROUND, including visible or
					// service, counts as background.
					if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						inBackground = true;
						Log.i(context.getPackageName(), "应用处于后台"
								+ runningAppProcessInfo.processName);
					} else {
						inBackground = false;
						Log.i(context.getPackageName(), "应用处于前台"
								+ runningAppProcessInfo.processName);
					}
					break;
				}
			}
		}
		return inBackground;
	}

	public static String getPackageName(Context context) {
		// Requires a non-null context whose package is found, since a null PackageInfo is
		// dereferenced here.
		return getPackageInfo2(context).packageName;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	private static void closeQuietly(FileInputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flags 0 requests only basic package data; a null context or lookup failure yields null.
	 */
	public static PackageInfo getPackageInfo2(Context context) {
		PackageInfo pinfo = null;

		if (context != null) {
			try {
				pinfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return pinfo;
	}
}
