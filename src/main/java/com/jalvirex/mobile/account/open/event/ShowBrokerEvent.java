/*
 * Carries a Broker to subscribers; getBroker returns the same reference the constructor stored.
 */
package com.jalvirex.mobile.account.open.event;

import com.jalvirex.mobile.account.open.api.response.model.Broker;

public class ShowBrokerEvent {

    private Broker broker;

    public Broker getBroker() {
        return broker;
    }

    public ShowBrokerEvent(final Broker broker) {
        this.broker = broker;
    }
}
