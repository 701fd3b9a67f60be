/*
 * Read-only holder for an SMS code under the JSON key "sms_code".
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
public class TPMCaptcha {

    @JsonProperty("sms_code")
    private String sms_code;
}
