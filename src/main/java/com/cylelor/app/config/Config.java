/*
 * Reads settings such as service addresses, keys and bulletin retry timings from the application's
 * manifest meta-data through one shared instance. init must be given a Context before any getter
 * is used. Every getter goes through getMetaData or getMetaDataInt, which fetch the
 * ApplicationInfo again on each call and fall back to "" or -1 when it cannot be read.
 */
package com.cylelor.app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Config {
	private static final String TAG = Config.class.getSimpleName();
	
	private static Config config;

	private Context context;
	
	private Config() {
	}

	/**
	 * Creates the single instance on first use; synchronized so that concurrent first calls do not
	 * create two.
	 */
	public static synchronized Config getInstance() {
		if (config == null) {
			config = new Config();
		}
		return config;
	}
	
	public void init(Context context) {
		this.context = context;
	}

	public String getWxAppid() {
		return getMetaData("WX_APPID");
	}

	public String getWxAppSecret() {
		return getMetaData("WX_APPSECRET");
	}

	public String getSHCloudAppKey() {
		return getMetaData("SHCLOUD_APPKEY");
	}
	
	public String getServerAddress() {
		return getMetaData("SERVER_ADDRESS");
	}

	public String getStockServerAddress() {
		return getMetaData("STOCK_SERVER_ADDRESS");
	}
	
	public String getO2OServerAddress() {
		return getMetaData("O2O_SERVER_ADDRESS");
	}

	public String getNewShareServerAddress() {
		return getMetaData("NEW_SHARE_SERVER_ADDRESS");
	}

	public String getInvestServerAddress() {
		return getMetaData("INVEST_SERVER_ADDRESS");
	}

	public int getBulletinFirstRetrieveDelay() {
		return getMetaDataInt("BULLETIN_FIRST_RETRIEVE_DELAY");
	}

	public int getBulletinRetrieveAfterFail() {
		return getMetaDataInt("BULLETIN_RETRIEVE_AFTER_FAIL");
	}

	public int getBulletinRetrieveAfterSuccess() {
		return getMetaDataInt("BULLETIN_RETRIEVE_AFTER_SUCCESS");
	}

	/**
	 * Test builds are recognized by the channel meta-data value "flavorsTest". A missing channel
	 * gives false, because equals is called on the literal.
	 */
	public boolean isTest() {
		String channelName = getMetaData("UMENG_CHANNEL");
		return "flavorsTest".equals(channelName);
	}

	public String getChannelName() {
		return getMetaData("UMENG_CHANNEL");
	}
	
	/**
	 * Returns "" when the ApplicationInfo cannot be fetched or has no meta-data. This includes a
	 * null context before init, whose exception is caught and logged. A missing key gives null
	 * from Bundle.getString.
	 */
	public String getMetaData(String name) {
		String result = "";
		
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		if (ai == null) {
			return result;
		}
		
		return ai.metaData == null ? result : ai.metaData.getString(name);
	}
	
	/**
	 * -1 marks unreadable info or absent meta-data, but a missing key yields 0 from Bundle.getInt,
	 * so a missing key and a stored 0 both read as 0.
	 */
	public int getMetaDataInt(String name) {
		int result = -1;
		
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return (ai == null || ai.metaData == null) ? result : ai.metaData.getInt(name);
	}

}
