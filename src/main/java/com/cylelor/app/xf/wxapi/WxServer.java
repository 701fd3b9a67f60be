/*
 * Base for WeChat sns requests: fixes the server address and prefixes each subclass's sub-path, so
 * AccessTokenPath's path becomes sns/oauth2/access_token. It supplies no headers.
 */
package com.cylelor.app.xf.wxapi;

import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

public abstract class WxServer implements ServerApi {
	
	@Override
	public final String getServerAddress() {
		return "https://api.weixin.qq.com/";
	}
	
	@Override
	public final String getPath() {
		return "sns/" + getSubPath();
	}
	
	@Override
	public final HashMap<String, String> externalHeaders() {
		return null;
	}
	
	protected abstract String getSubPath();

}
