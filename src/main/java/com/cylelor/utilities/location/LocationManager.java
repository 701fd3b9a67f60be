/*
 * Process-wide singleton that reports a latitude and longitude. init must be called before
 * getLocationManager returns an instance. Both getters always return the same constant string.
 */
package com.cylelor.utilities.location;

import android.content.Context;

public class LocationManager {

	private static LocationManager locationManager = null;

	private static final String mStrLongitude = "UNKNOW";
	private static final String mStrLatitude = "UNKNOW";
	static int locationFailedNum = 0;
	

	private LocationManager(Context context) {
	}

	public String getLatitude() {
		return mStrLatitude;
	}

	public String getLongitude() {
		return mStrLongitude;
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance; later calls do nothing.
	 */
	public synchronized static void init(Context context) {
		if (locationManager == null) {
			locationManager = new LocationManager(context);
		}
	}

	public synchronized static void destory() {
	}

	public static LocationManager getLocationManager() {
		// Returns null until init has run.
		return locationManager;
	}

}
