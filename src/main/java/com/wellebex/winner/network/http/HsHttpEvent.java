package com.wellebex.winner.network.http;

import com.wellebex.winner.network.http.packet.HsHttpRequest;

/**
 * 
 * Http请求事件
 * 
 */

public class HsHttpEvent {

    /**
     * Http请求
     */
    HsHttpRequest request;

    /**
     * 网络请求监听器
     */
    HttpNetworkListener listener;
    
    /**
     * 构造Http请求事件
     * @param request 请求包
     * @param listener 网络请求监听器
     */
    public HsHttpEvent(HsHttpRequest request, HttpNetworkListener listener) {
        // Pairs one queued request with its callback; a null listener means the response is
        // discarded.
        this.request = request;
        this.listener = listener;
    }
}
