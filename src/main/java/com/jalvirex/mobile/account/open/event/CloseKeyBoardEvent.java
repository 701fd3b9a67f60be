/*
 * Event with no data. Subscribers dispatch on its type alone.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 关闭软键盘事件
 */
public class CloseKeyBoardEvent {
    public CloseKeyBoardEvent(){}
}
