/*
 * Describes the request that renews an access token from a stored refresh token, with the app id,
 * secret and a refresh_token grant type in the body.
 */
package com.cylelor.app.xf.wxapi;

import android.text.TextUtils;

import java.util.HashMap;

public class RefreshTokenPath extends WxServer {
	
	private String refreshToken;
	
	public RefreshTokenPath(String refreshToken) {
		super();
		this.refreshToken = refreshToken;
	}

	@Override
	protected final String getSubPath() {
		return "oauth2/refresh_token";
	}

	@Override
	public final HashMap<String, Object> externalBodies() {
		HashMap<String, Object> bodies = new HashMap<String, Object>();
		bodies.put("appid", WXConstants.APP_ID);
		bodies.put("secret", WXConstants.APP_SECRET);
		bodies.put("grant_type", "refresh_token");
		// A null or empty token is omitted, so the body then holds only the three fixed fields.
		if (!TextUtils.isEmpty(refreshToken)) {
			bodies.put("refresh_token", refreshToken);
		}
		return bodies;
	}

}
