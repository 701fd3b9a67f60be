/*
 * Parses the web service's initialization reply, keeping the token type, access token, lifetime
 * and scope.
 */
package com.wellebex.winner.network.http.packet;

import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.network.http.HsHttpResponse;

/**
 * 
 * Web服务请求结果
 * 
 */

public class WebInitPacket extends WebPacket {

	private String tokenType;
	private String accessToken;
	private int expiresIn;
	private String scope;
	/**
	 * The request comes from WebPacket(), which reads the static server address.
	 */
	public WebInitPacket() {

	}

	public WebInitPacket(HsHttpResponse response) {
		super(response);
	}
	
	@Override
	protected void onResponse(JSONObject json) throws JSONException {
		// Missing keys leave null strings and an expiry of 0.
		this.tokenType = json.has("token_type") ? json.getString("token_type") : null;
		this.accessToken = json.has("access_token") ? json.getString("access_token") : null;
		this.expiresIn = json.has("expires_in") ? json.getInt("expires_in") : 0;
		this.scope = json.has("scope") ? json.getString("scope") : null;
	}
	
	public String getAccessToken(){
		return this.accessToken;
	}
}
