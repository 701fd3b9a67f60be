package com.wellebex.winner.network.http.packet;

/**
 * Http报文
 */
public abstract class HsHttpPacket {
    /**
     * 获取Http请求
     * @return Http请求
     */
    public abstract HsHttpRequest getRequest();
}
