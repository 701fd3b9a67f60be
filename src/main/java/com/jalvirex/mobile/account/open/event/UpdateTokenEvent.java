/*
 * Carries a new token string to subscribers, which getToken returns exactly as passed in.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 更新 token 数据的事件
 */
public class UpdateTokenEvent {

    private String token;

    public String getToken() {
        return token;
    }

    public UpdateTokenEvent(final String token) {
        this.token = token;
    }
}
