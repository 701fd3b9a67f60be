/*
 * Wraps a RefreshWXAccessTokenResponse as given. Callers reach its fields through getResponse, and
 * there is no setter to replace it.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.RefreshWXAccessTokenResponse;

public class RefreshWXAccessTokenEvent {
    private RefreshWXAccessTokenResponse response;
    public RefreshWXAccessTokenResponse getResponse() {
        return response;
    }

    public RefreshWXAccessTokenEvent(RefreshWXAccessTokenResponse response) {
        this.response = response;
    }
}
