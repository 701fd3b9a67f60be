package com.wellebex.winner.network.http;

/**
 * 
 * Http包头信息
 * 
 */
public class HsHttpHead {
    /**
     * 请求序号
     */
    private static int HttpRequestId = 100;

    /**
     * 发送者
     */
    private int senderId;

    /**
     * 本请求的序号
     */
    private int requestId;

    /**
     * 包头
     */
    public HsHttpHead() {
        // Ids run 100..499 from one static counter shared by all heads; once the counter reaches
        // 500, this head restarts at 100 and the counter continues from 101.
        requestId = HttpRequestId++;

        // 循环使用的范围
        if (requestId >= 500) {
            HttpRequestId = 101;
            requestId = 100;
        }
    }

    /**
     * 设置请求者
     * 
     * @param senderId
     */
    public void setSenderId(int senderId) {
        // The sender id comes back through the response's head, so listeners can tell callers
        // apart.
        this.senderId = senderId;
    }

    /**
     * 获取请求序号
     * 
     * @return
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * 获取发送者
     * 
     * @return
     */
    public int getSenderId() {
        return senderId;
    }
}
