/*
 * Describes the request for a user's profile, built from an access token and open id; unlike the
 * token requests, its body carries no app id or secret.
 */
package com.cylelor.app.xf.wxapi;

import android.text.TextUtils;

import java.util.HashMap;

public class UserInfoPath extends WxServer {
	
	private String accessToken;
	
	private String openId;

	public UserInfoPath(String accessToken, String openId) {
		super();
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	protected final String getSubPath() {
		return "userinfo";
	}

	@Override
	public final HashMap<String, Object> externalBodies() {
		HashMap<String, Object> bodies = new HashMap<String, Object>();
		// Each value is added only when non-empty, so the body may end up empty.
		if (!TextUtils.isEmpty(accessToken)) {
			bodies.put("access_token", accessToken);
		}
		if (!TextUtils.isEmpty(openId)) {
			bodies.put("openid", openId);
		}
		return bodies;
	}

}
