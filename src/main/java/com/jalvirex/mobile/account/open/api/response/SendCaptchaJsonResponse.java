/*
 * Maps the captcha sending reply, binding its JSON "info" object to a Captcha that getCaptcha
 * returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.Captcha;

/**
 * 发送验证码
 */
public class SendCaptchaJsonResponse extends JsonBaseResponse {

	@JsonProperty("info")
	private Captcha captcha;

	public Captcha getCaptcha() {
		return captcha;
	}
}
