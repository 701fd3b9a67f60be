/*
 * Builds analytics parameter maps that combine the caller's event fields with device data and app
 * data. It also turns such a map into a URL-encoded query string appended to a fixed base address.
 * Device values are read once from Build when the class loads. The app version and label are read
 * lazily from the PackageManager and cached in static fields.
 */
package com.cylelor.trade.stock.userbehaviorlog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserBehaviorLog {
	private static final String baseURL =  "http://analytics.example/_beehive.gif";
	
	private static final String manufacturer = Build.MANUFACTURER;
	private static final String  model = Build.MODEL;
	private static final String  OS = "Android";
	private static final String  OSVersion = Build.VERSION.RELEASE;
	/**
	 * Empty until getAppInfo succeeds, and shared by every call in the process.
	 */
	private static String  appVersion = "";
	private static String  appVersionCategory = "";

	@SuppressLint("DefaultLocale")
	public static void OnEvent(HashMap<String, String> paramMap){
		// A null or empty map produces nothing.
		if(paramMap == null || paramMap.size() == 0) return;
		String url = baseURL + "?";
		Object[] keyArray = paramMap.entrySet().toArray();
		// len is the last index; it is used to leave the trailing "&" off the final pair.
		int len = keyArray.length-1;
		for(int i=0; i<=len;i++){
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) keyArray[i];
			// Keys and values are each encoded separately and follow HashMap iteration order, not
			// insertion order. For example, {event=buy, type=a b} gives "?event=buy&type=a+b",
			// because URLEncoder turns a space into "+".
			url += encode(String.valueOf(entry.getKey())) + "=" + encode(String.valueOf(entry.getValue())) + (i==len?"":"&");
		}
	}
	
	/**
	 * Any of the four caller values may be null and is stored as given. The time field is the
	 * current epoch milliseconds, so each call yields a distinct timestamp.
	 */
	public static HashMap<String, String> logParamBuilder(Context context, String distinctId, String service, String type, String event){
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.put(UserBehaviorLogParamName.distinctId, distinctId);
		paramMap.put(UserBehaviorLogParamName.service, service);
		paramMap.put(UserBehaviorLogParamName.type, type);
		paramMap.put(UserBehaviorLogParamName.event, event);
		paramMap.put(UserBehaviorLogParamName.time, String.valueOf(System.currentTimeMillis()));
		paramMap.put(UserBehaviorLogParamName.manufacturer, manufacturer);
		paramMap.put(UserBehaviorLogParamName.model, model);
		paramMap.put(UserBehaviorLogParamName.os, OS);
		paramMap.put(UserBehaviorLogParamName.osVersion, OSVersion);
		
        // The package lookup runs only while either cached value is still empty, so later calls
        // reuse the stored values.
        if("".equals(appVersion) || "".equals(appVersionCategory)){
        	getAppInfo(context);
        }
		paramMap.put(UserBehaviorLogParamName.appVersion, appVersion);
		paramMap.put(UserBehaviorLogParamName.appVersionCategory, appVersionCategory);
		return paramMap;
	}
	
	private static String encode(String s){
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw string, unencoded, if UTF-8 is reported unsupported.
			return s;
		}
	}
	
	/**
	 * Reads the version name and the application label of the calling package into the static
	 * cache.
	 */
	private static void getAppInfo(Context context){    
        PackageManager pm = context.getPackageManager();  
        try {  
        	PackageInfo packInfo = pm.getPackageInfo(  
                    context.getPackageName(), 0);
        	ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        	appVersion = packInfo.versionName;
        	appVersionCategory = (String) pm.getApplicationLabel(appInfo);
            
        } catch (PackageManager.NameNotFoundException e) {  
            // On failure both fields keep their previous values, so the next logParamBuilder call
            // tries the lookup again.
            e.printStackTrace();  
        }  
    } 
}
