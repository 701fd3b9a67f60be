/*
 * Signals completion; it carries no data, so only its type matters.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 完成时触发的事件
 */
public class FinishEvent {
    public FinishEvent() {

    }
}
