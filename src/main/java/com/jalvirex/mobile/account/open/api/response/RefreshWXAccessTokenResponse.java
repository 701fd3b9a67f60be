/*
 * Maps the reply to refreshing an access token; it declares the same six snake_case keys as
 * GetWXAccessTokenResponse, with Lombok @Data supplying the accessors.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class RefreshWXAccessTokenResponse extends JsonBaseResponse {

	@JsonProperty("access_token")
	private String access_token;
	@JsonProperty("expires_in")
	private int expires_in;
	@JsonProperty("refresh_token")
	private String refresh_token;
	@JsonProperty("openid")
	private String openid;
	@JsonProperty("scope")
	private String scope;
	@JsonProperty("unionid")
	private String unionid;

}
