/*
 * Holds one message string fixed at construction, with a getter and no setter.
 */
package com.jalvirex.mobile.account.open.api.event;

public class SendCaptchaSuccessEvent {
    private String message;
    public String getMessage() {
        return message;
    }

    public SendCaptchaSuccessEvent(String message) {
        this.message = message;
    }
}
