/*
 * Wraps a failed call's JsonBaseResponse for later reading through getResponse. The reference is
 * stored exactly as passed in, and no setter replaces it.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.JsonBaseResponse;

public class BaseFailureEvent {
    private JsonBaseResponse response;

    public JsonBaseResponse getResponse() {
        return response;
    }

    public BaseFailureEvent(JsonBaseResponse response) {
        this.response = response;
    }
}
