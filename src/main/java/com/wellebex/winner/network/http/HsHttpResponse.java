package com.wellebex.winner.network.http;

/**
 * 
 * Http响应包
 * 
 */
public class HsHttpResponse {

    /**
     * 包头
     */
    private HsHttpHead head;

    /**
     * 响应包体
     */
    private byte[] data;

    /**
     * 构造Http响应包
     * @param head Http包头
     * @param data Http包体
     */
    public HsHttpResponse(HsHttpHead head, byte[] data) {
        this.head = head;
        this.data = data;
    }

    /**
     * 获取发送者
     * 
     * @return
     */
    public int getSenderId() {
        // A response built without a head reports sender 0.
        return head != null ? head.getSenderId() : 0;
    }

    /**
     * 获取响应数据
     * 
     * @return
     */
    public byte[] getData() {
        // Null when the request threw or never got HTTP 200; the packet parsers map this to error
        // -1.
        return data;
    }
}
