/*
 * Wraps a KongtuiBrokerResponse for subscribers; getResponse returns the same reference the
 * constructor stored.
 */
package com.jalvirex.mobile.account.open.event;

import com.jalvirex.mobile.account.open.api.response.KongtuiBrokerResponse;

public class KongtuiShowBrokerEvent {

    private KongtuiBrokerResponse response;

    public KongtuiBrokerResponse getResponse() {
        return response;
    }

    public KongtuiShowBrokerEvent(final KongtuiBrokerResponse response) {
        this.response = response;
    }
}
