/*
 * Describes the unionid mapping request. It fills its body exactly as the bind-log request does,
 * with unionId, openId and mobile each left out when null or empty, and differs only in its fixed
 * sub-path.
 */
package com.cylelor.app.http.other;

import android.text.TextUtils;

import com.cylelor.app.http.KhServer;

import java.util.HashMap;

public class UnionidMappingPath extends KhServer {
	private String unionId;
	private String openId;
	private String mobile;

	public UnionidMappingPath(String unionId, String openId, String mobile) {
		super();
		this.unionId = unionId;
		this.openId = openId;
		this.mobile = mobile;
	}

	@Override
	public HashMap<String, Object> externalBodies() {
		HashMap<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(unionId)) {
			params.put("unionId", unionId);
		}
		if (!TextUtils.isEmpty(openId)) {
			params.put("openId", openId);
		}
		if (!TextUtils.isEmpty(mobile)) {
			params.put("mobile", mobile);
		}
		return params;
	}

	@Override
	protected final String getSubPath() {
		return "unionid/mapping";
	}

}
