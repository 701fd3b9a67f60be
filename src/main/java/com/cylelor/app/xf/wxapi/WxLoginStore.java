/*
 * Keeps WeChat OAuth tokens and profile fields in one encrypted preference file and derives the
 * login state from them. The auto-login activity reads getLoginState to pick its next step. It
 * writes tokens with saveAccessToken or saveRefreshedToken, writes the profile with saveUserInfo,
 * and wipes everything with clearLoginInfo on errors. Token writes use apply and send no notice.
 * Profile saves and clears commit synchronously and notify observers registered through
 * addObserver only if the commit succeeds. One instance, created on the first call, is shared by
 * all callers.
 */
package com.cylelor.app.xf.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cylelor.app.xf.observable.ObservableModel;
import com.cylelor.ifc.android.social.wx.model.entity.response.WxHttpResponse;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

import java.util.Observer;

/**
 * The wrapper of shared preferences
 */
public class WxLoginStore {

	/**
	 * Holding only the application context keeps the static instance from pinning an activity.
	 */
	@SuppressLint("StaticFieldLeak")
	private static WxLoginStore instance;

	/**
	 * Separate from WxLoginNotifier: it reports stored-data changes as WxInfo, not login results.
	 */
	private final ObservableModel observable = new ObservableModel();

	private Context context;

	private WxLoginStore(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The context passed on the first call is the one kept; later arguments only serve to reach
	 * the same instance.
	 */
	public synchronized static WxLoginStore getInstance(Context context) {
		if (instance == null) {
			instance = new WxLoginStore(context);
		}
		return instance;
	}

    private SharedPreferences getPreferences(){
        return EncryptedSharedPreferences.getInstance(this.context, "com.cylelor.openaccount.wx");
    }

	/**
	 * 获取微信登录状态，以确定是否需要获取access token及刷新token
	 *
	 * @return "init" 未获取到access token；
	 *         "access_token_has_been_obtained" 已获取access token，未获取到用户信息；
	 *         "user_info_has_been_obtained" 已获取access token及用户信息；
	 *         "need_refresh_access_token" 已获取过access token，但已过期或距过期不足60秒，需要刷新
	 */
	public String getLoginState() {
		SharedPreferences sp = getPreferences();
		String token = sp.getString("access_token", "");
		if (TextUtils.isEmpty(token)) {
			return "init";
		} else {
			int expiresIn = sp.getInt("expires_in", 0);
			// A missing login_time defaults to now, giving zero elapsed seconds. A missing
			// expires_in reads as 0 and forces a refresh.
			long loginTime = sp.getLong("login_time", System.currentTimeMillis());
			// time elapsed in seconds since login
			int timeElapsed = (int) ((System.currentTimeMillis() - loginTime) / 1000);
			// Example: with expires_in 7200 the token counts as valid while elapsed is 0 to 7139
			// seconds. At 7140 or later, or when elapsed is negative after a clock change, a
			// refresh is required.
			if (expiresIn > 0 && timeElapsed >= 0 && timeElapsed < (expiresIn - 60)) {
				// Presence of a nickname alone separates the two valid states.
				String userInfo = sp.getString("nickname", "");
				return TextUtils.isEmpty(userInfo) ? "access_token_has_been_obtained" : "user_info_has_been_obtained";
			} else {
				return "need_refresh_access_token";
			}
		}
	}

	public String getStoredValue(String key) {
		SharedPreferences sp = getPreferences();
		return sp.getString(key, "");
	}

	public void saveUserInfo(WxHttpResponse wxRespInstance) {
		SharedPreferences sp = getPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("openid", wxRespInstance.getOpenid())
				.putString("nickname", wxRespInstance.getNickname())
				.putInt("sex", wxRespInstance.getSex())
				.putString("language", wxRespInstance.getLanguage())
				.putString("city", wxRespInstance.getCity())
				.putString("province", wxRespInstance.getProvince())
				.putString("country", wxRespInstance.getCountry())
				.putString("headimgurl", wxRespInstance.getHeadimgurl())
				.putString("unionid", wxRespInstance.getUnionid())
				;
		// commit writes synchronously and returns false on failure, in which case observers are
		// not told.
		if (editor.commit()) {
			observable.notifyObservers(new WxInfo(System.currentTimeMillis()));
		}
	}

	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	public void clearLoginInfo() {
		SharedPreferences sp = getPreferences();
		SharedPreferences.Editor editor = sp.edit();
		// login_time is not removed, but with access_token gone getLoginState returns 'init'
		// before reading it.
		editor.remove("access_token")
				.remove("expires_in")
				.remove("refresh_token")
				.remove("scope")
				.remove("openid")
				.remove("nickname")
				.remove("sex")
				.remove("language")
				.remove("city")
				.remove("province")
				.remove("country")
				.remove("headimgurl")
				.remove("unionid")

		;
		if (editor.commit()) {
			observable.notifyObservers(new WxInfo(System.currentTimeMillis()));
		}
	}

	public void removeObserver(Observer observer) {
		observable.deleteObserver(observer);
	}

	/**
	 * login_time is stamped with the current time, and getLoginState measures expiry against it.
	 */
	public void saveAccessToken(WxHttpResponse wxRespInstance) {
		SharedPreferences sp = getPreferences();
		sp.edit().putString("access_token", wxRespInstance.getAccess_token())
				.putInt("expires_in", wxRespInstance.getExpires_in())
				.putString("refresh_token", wxRespInstance.getRefresh_token())
				.putString("openid", wxRespInstance.getOpenid())
				.putString("scope", wxRespInstance.getScope())
				.putString("unionid", wxRespInstance.getUnionid())
				.putLong("login_time", System.currentTimeMillis())
				.apply();
	}

	public String getRefreshToken() {
		SharedPreferences sp = getPreferences();
		return sp.getString("refresh_token", "");
	}

	/**
	 * 保存刷新之后的access token
	 */
	public void saveRefreshedToken(WxHttpResponse wxRespInstance) {
		// Unlike saveAccessToken, this writes no unionid, so the value saved at first
		// authorization stays.
		SharedPreferences sp = getPreferences();
		sp.edit().putString("access_token", wxRespInstance.getAccess_token())
				.putInt("expires_in", wxRespInstance.getExpires_in())
				.putString("refresh_token", wxRespInstance.getRefresh_token())
				.putString("openid", wxRespInstance.getOpenid())
				.putString("scope", wxRespInstance.getScope())
				.putLong("login_time", System.currentTimeMillis())
				.apply();
	}

	public String getAccessToken() {
		SharedPreferences sp = getPreferences();
		return sp.getString("access_token", "");
	}

}
