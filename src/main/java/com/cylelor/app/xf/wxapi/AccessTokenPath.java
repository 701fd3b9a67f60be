/*
 * Describes the request that trades an authorization code for an access token, giving WxServer its
 * sub-path and a body with the app id, secret, grant type and code.
 */
package com.cylelor.app.xf.wxapi;

import android.text.TextUtils;

import java.util.HashMap;

public class AccessTokenPath extends WxServer {
	
	private String code;
	
	public AccessTokenPath(String code) {
		super();
		this.code = code;
	}

	@Override
	protected final String getSubPath() {
		return "oauth2/access_token";
	}

	@Override
	public final HashMap<String, Object> externalBodies() {
		HashMap<String, Object> bodies = new HashMap<String, Object>();
		bodies.put("appid", WXConstants.APP_ID);
		bodies.put("secret", WXConstants.APP_SECRET);
		bodies.put("grant_type", "authorization_code");
		// A null or empty code is left out of the body rather than sent blank.
		if (!TextUtils.isEmpty(code)) {
			bodies.put("code", code);
		}
		return bodies;
	}

}
