/*
 * Carries the BrokerInfo of the loaded referrer, so subscribers can display it once loading
 * succeeds.
 */
package com.jalvirex.mobile.account.open.event;

import com.jalvirex.mobile.account.open.api.response.model.BrokerInfo;

/**
 * 加载推荐人信息后触发的事件
 */
public class ShowBrokerSuccessEvent {

    private BrokerInfo broker;

    public BrokerInfo getBroker() {
        return broker;
    }

    public ShowBrokerSuccessEvent(BrokerInfo broker) {
        this.broker = broker;
    }
}
