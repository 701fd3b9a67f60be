/*
 * Reads the login server URL from the app's manifest meta-data when constructed and sends the two
 * login requests to it. Before each request it saves the login type to preferences under
 * KEY_TRADE_LOGIN_TYPE.
 */
package com.cylelor.app.jlr.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cylelor.app.jlr.http.request.LoginRequest;
import com.cylelor.app.jlr.http.request.TradeLoginRequest;
import com.cylelor.app.jlr.http.response.BaseResponse;
import com.cylelor.app.jlr.util.PreferenceUtil;

import org.json.JSONObject;

public class AuthApi {

	private Context context;
	private String jLrServerUrl;
	private static final String TAG = AuthApi.class.getSimpleName();
	private static final String JLR_SERVER_URL_KEY = "JLR_SERVER_URL";

	public AuthApi(Context context) {
		this.context = context;
		initServerUrl();
	}

	/**
	 * 初始化ServerUrl
	 */
	public void initServerUrl() {
		try {
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			// If the package lookup fails, the error is logged and jLrServerUrl stays null, and
			// the requests are still built with it.
			jLrServerUrl = bundle.getString(JLR_SERVER_URL_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
		}
		Log.e(TAG, jLrServerUrl);
	}

	/**
	 * 交易登录
	 * 
	 * @param params
	 */
	public BaseResponse tradeLogin(JSONObject params) {
		BaseResponse response;
		try {
			// The type is saved before the request is sent. A missing input_type throws here, so
			// no request goes out, and any exception becomes a failed response carrying its
			// message.
			PreferenceUtil.savePreference(context,
					"KEY_TRADE_LOGIN_TYPE",
					params.getString("input_type"));
			response = new TradeLoginRequest(params,context, jLrServerUrl)
					.execute();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			response = BaseResponse.fail(e.getMessage());
		}
		return response;
	}


	/**
	 * 登录
	 * @param input_type
	 */
	public BaseResponse doLogin(String input_type) {
		// Unlike tradeLogin, nothing here is caught, so any exception reaches the caller.
		PreferenceUtil.savePreference(context,
				"KEY_TRADE_LOGIN_TYPE", input_type);
		return new LoginRequest(context, jLrServerUrl,
				input_type).execute();
	}
}
