/*
 * Holds WeChat user profile fields; each JsonProperty names the JSON key, and Lombok's @Data adds
 * the getters and setters.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * WeChat's user info reply (sns/userinfo), read the same way as GetWXAccessTokenResponse.
 */
@Data
public class GetWXUserInfoResponse extends JsonBaseResponse {
	@JsonProperty("openid")
	private String openid;
	@JsonProperty("nickname")
	private String nickname;
	/**
	 * An int, so an absent sex key leaves 0.
	 */
	@JsonProperty("sex")
	private int sex;
	@JsonProperty("language")
	private String language;
	@JsonProperty("city")
	private String city;
	@JsonProperty("province")
	private String province;
	@JsonProperty("country")
	private String country;
	@JsonProperty("headimgurl")
	private String headimgurl;
	@JsonProperty("unionid")
	private String unionid;
}
