/*
 * Holds the error text for a failed captcha send, passed through unchanged.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 验证码发送错误
 */
public class CaptchaSendErrorEvent {

    private String message;

    public String getMessage() {
        return message;
    }

    public CaptchaSendErrorEvent(String message) {
        this.message = message;
    }
}
