/*
 * Carries the int chosen in the WheelView, stored as bankSite and returned unchanged by
 * getBankSite.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * WheelView 滚动选择结果的事件
 */
public class WheelViewResultEvent {

    private int bankSite;

    public int getBankSite() {
        return bankSite;
    }

    public WheelViewResultEvent(final int bankSite) {
        this.bankSite = bankSite;
    }
}
