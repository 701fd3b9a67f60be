/*
 * Event with no fields. Posting an instance is the whole message.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 退回上一个页面
 */
public class BackToPreviousEvent {
    public BackToPreviousEvent(){};
}
