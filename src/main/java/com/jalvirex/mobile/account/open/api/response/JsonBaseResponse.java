/*
 * Holds the envelope fields shared by the response classes: status, code, message, token, location
 * and reject, each read from a top-level JSON key by Jackson. Each response class shown extends
 * this class and adds its own payload.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JsonBaseResponse {

    @JsonProperty("status")
    private String status;

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("token")
    private String token;

    @JsonProperty("location")
    private String location;

    @JsonProperty("reject")
    private String reject;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getLocation() {
        return location;
    }

    public String getReject() {
        return reject;
    }

    /**
     * True only when status is exactly "success"; a missing status, any other text or a different
     * letter case gives false, and code is not consulted.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }
}
