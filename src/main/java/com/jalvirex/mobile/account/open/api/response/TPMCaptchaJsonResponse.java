/*
 * Maps a TPM captcha reply, reading its JSON "info" object into a TPMCaptcha that getInfo returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.TPMCaptcha;

public class TPMCaptchaJsonResponse extends JsonBaseResponse {

	@JsonProperty("info")
	private TPMCaptcha info;

	public TPMCaptcha getInfo() {
		return info;
	}



}
