/*
 * Stores a Sina Weibo OAuth2 token's uid, access token, refresh token and expiry time in a
 * preferences store from EncryptedSharedPreferences. It rebuilds a token from the same four keys.
 * saveToken and loadToken share only the store name and the key strings.
 */
package com.cylelor.ifc.android.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博Token的保存，查询工具类
 */
public class WeiboTokenStore {

	private static SharedPreferences getPreferences(Context aContext) {
		// Both methods must use this store name and these keys, or loadToken will read only
		// defaults.
		return EncryptedSharedPreferences.getInstance(aContext, "com_weibo_sdk_android");
	}

	/**
	 * 保存Token对象到 SharedPreferences。
	 * 
	 * @param aContext
	 *            应用程序上下文环境
	 * @param aToken
	 *            Token 对象
	 */
	public static void saveToken(Context aContext, Oauth2AccessToken aToken) {
		if (null == aContext || null == aToken) {
			return;
		}

		SharedPreferences pref = getPreferences(aContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", aToken.getUid());
		editor.putString("access_token", aToken.getToken());
		editor.putString("refresh_token", aToken.getRefreshToken());
		editor.putLong("expires_in", aToken.getExpiresTime());
		// apply writes in the background and reports no failure to the caller.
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
	public static Oauth2AccessToken loadToken(Context aContext) {
		if (null == aContext) {
			return null;
		}

		// When nothing has been saved, the token holds empty strings and an expiry of 0 instead of
		// being null. Null is returned only for a null context.
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = getPreferences(aContext);
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setRefreshToken(pref.getString("refresh_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));

		return token;
	}
}
