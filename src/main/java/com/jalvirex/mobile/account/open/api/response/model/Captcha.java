/*
 * Read-only holder for a JSON "captcha" string; Jackson sets the field directly.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
public class Captcha {

    @JsonProperty("captcha")
    private String captcha;
}
