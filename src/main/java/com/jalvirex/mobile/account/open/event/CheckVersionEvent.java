/*
 * Carries the CheckVersionResponse from the version check to subscribers, returned by getResponse
 * exactly as constructed.
 */
package com.jalvirex.mobile.account.open.event;

import com.jalvirex.mobile.account.open.api.response.CheckVersionResponse;

/**
 * 版本检查的事件，包含结果数据
 */
public class CheckVersionEvent {

    private CheckVersionResponse response;

    public CheckVersionResponse getResponse() {
        return response;
    }

    public CheckVersionEvent(CheckVersionResponse response) {
        this.response = response;
    }
}
