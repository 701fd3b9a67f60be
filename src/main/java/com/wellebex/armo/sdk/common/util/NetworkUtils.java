package com.wellebex.armo.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * Network state of the device.
 */
public class NetworkUtils {

	/**
	 * Uses the application context set in DtkConfig; without one the network counts as available.
	 */
	public static boolean isNetworkAvailable() {
		Context context = DtkConfig.getInstance().getApplicationContext();
		return context == null || isConnected(context);
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
