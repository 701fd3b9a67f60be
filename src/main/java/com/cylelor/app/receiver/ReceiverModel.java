/*
 * Pairs a BroadcastReceiver with the intent actions it should receive. The varargs array is stored
 * as passed, so calling the constructor with no actions gives an empty array, which
 * ReceiverManager then refuses to register.
 */
package com.cylelor.app.receiver;

import android.content.BroadcastReceiver;

/**
 * 广播接收器模型
 */
public class ReceiverModel {

    private BroadcastReceiver receiver;
    private String[] actions;

    /**
     * 获取广播接收器
     */
    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * 获取广播接收器响应的Action
     */
    public String[] getActions() {
        return actions;
    }


    /**
     * 唯一的构造方法
     */
    public ReceiverModel(BroadcastReceiver receiver, String... actions) {
        this.receiver = receiver;
        this.actions = actions;
    }
}
