/*
 * Empty event class whose type alone carries the meaning.
 */
package com.jalvirex.mobile.account.open.event;

public class JiaohangMsgEvent {
    public JiaohangMsgEvent(){}
}
