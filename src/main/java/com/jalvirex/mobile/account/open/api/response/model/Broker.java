/*
 * Read-only record of a branch office's phone, name and whether its picker is shown; with getters
 * only, fields stay at defaults unless set reflectively.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class Broker {

    private boolean show; // 是否显示营业部选择框
    private String brokerMobile; // 营业部电话
    private String brokerName; // 营业部名称

    public String getBrokerMobile() {
        return brokerMobile;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public boolean isShow() {
        return show;
    }
}
