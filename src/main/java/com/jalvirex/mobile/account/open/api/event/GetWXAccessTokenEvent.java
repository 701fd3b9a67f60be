/*
 * Wraps the whole GetWXAccessTokenResponse so readers can reach every field through getResponse.
 * The reference is kept as passed.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.GetWXAccessTokenResponse;

public class GetWXAccessTokenEvent {
    private GetWXAccessTokenResponse response;

    public GetWXAccessTokenResponse getResponse() {
        return response;
    }

    public GetWXAccessTokenEvent(GetWXAccessTokenResponse response) {
        this.response = response;
    }
}
