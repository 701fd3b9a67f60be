/*
 * Holds one token string. The no-argument constructor leaves the token null for events that have
 * none.
 */
package com.jalvirex.mobile.account.open.api.event;

public class BaseSuccessEvent {
    private String token;

    public String getToken() {
        return token;
    }

    public BaseSuccessEvent(String token) {
        this.token = token;
    }

    public BaseSuccessEvent() {
    }
}
