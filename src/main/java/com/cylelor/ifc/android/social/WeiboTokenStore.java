package com.cylelor.ifc.android.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.PreferenceHelper;
import com.sina.weibo.sdk.a.b_2;

/**
 * 新浪微博Token的保存，查询工具类
 */
public class WeiboTokenStore {

	/**
	 * saveToken and loadToken must use this same file name, or a loaded token comes back with
	 * defaults.
	 */
	private static SharedPreferences getPreferences(Context aContext) {
		return PreferenceHelper.getSharedPreferences(aContext, "com_weibo_sdk_android");
	}

	/**
	 * 保存Token对象到 SharedPreferences。
	 * 
	 * @param aContext
	 *            应用程序上下文环境
	 * @param aToken
	 *            Token 对象
	 */
	public static void saveToken(Context aContext, b_2 aToken) {
		// A null context or token is silently ignored, so any previously stored token stays in
		// place.
		if (null == aContext || null == aToken) {
			return;
		}

		SharedPreferences pref = getPreferences(aContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", aToken.b());
		editor.putString("access_token", aToken.c());
		editor.putString("refresh_token", aToken.d());
		editor.putLong("expires_in", aToken.e());
		editor.apply();
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @param aContext
	 *            应用程序上下文环境
	 * 
	 * @return 返回 Token 对象
	 */
	public static b_2 loadToken(Context aContext) {
		if (null == aContext) {
			return null;
		}

		// For a non-null context this never returns null; missing keys yield empty strings and an
		// expiry of 0, so callers must check the fields.
		b_2 token = new b_2();
		SharedPreferences pref = getPreferences(aContext);
		token.a(pref.getString("uid", ""));
		token.b(pref.getString("access_token", ""));
		token.c(pref.getString("refresh_token", ""));
		token.a(pref.getLong("expires_in", 0));

		return token;
	}
}
