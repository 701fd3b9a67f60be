/*
 * Signals that the WheelView was dismissed; it carries no data beyond its type.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * WheelView 消失时触发
 */
public class WheelViewDismissEvent {
    public WheelViewDismissEvent() {

    }
}
