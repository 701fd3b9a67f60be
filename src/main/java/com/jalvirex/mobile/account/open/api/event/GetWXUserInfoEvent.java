/*
 * Keeps one GetWXUserInfoResponse set at construction. There is no setter, and the getter returns
 * the same reference.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.GetWXUserInfoResponse;

public class GetWXUserInfoEvent {
    private GetWXUserInfoResponse response;
    public GetWXUserInfoResponse getResponse() {
        return response;
    }

    public GetWXUserInfoEvent(GetWXUserInfoResponse response) {
        this.response = response;
    }
}
