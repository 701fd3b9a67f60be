/*
 * Carries the chosen BankSiteDepart from the site selector to subscribers, returned unchanged by
 * getSite.
 */
package com.jalvirex.mobile.account.open.event;

import com.jalvirex.mobile.account.open.api.response.model.BankSiteDepart;

/**
 * 选择了银行网点后触发、此事件包含选择好的结果
 */
public class BankSiteSelectedEvent {

    private BankSiteDepart site;

    public BankSiteDepart getSite() {
        return site;
    }

    public BankSiteSelectedEvent(BankSiteDepart site) {
        this.site = site;
    }
}
