package com.wellebex.winner.network.http.packet;

import com.wellebex.winner.network.http.HsHttpHead;

/**
 * Http请求
 *         <p/>
 */
public abstract class HsHttpRequest {

    /**
     * 请求方法
     */
    public enum RequestMethod {
        /**
         * POST请求
         */
        POST,

        /**
         * GET请求
         */
        GET
    }

    /**
     * 请求方法
     */
    private RequestMethod method = RequestMethod.GET;

    /**
     * 服务器地址
     */
    protected HsHttpAddr server;

    /**
     * 是否执行https请求
     */
    protected boolean https = false;

    /**
     * http请求包头
     */
    private HsHttpHead head;

    /**
     * 构造Http请求
     */
    public HsHttpRequest() {
        // Each request gets a fresh head, so its id is fixed when the request is built, not when
        // it is sent.
        head = new HsHttpHead();
    }

    /**
     * 获取Http请求包头
     * @return http请求包头
     */
    public HsHttpHead getHead() {
        return head;
    }

    /**
     * 设置请求者序号
     * @param senderId 请求者序号
     */
    public void setSenderId(int senderId) {
        head.setSenderId(senderId);
    }

    /**
     * 设置服务器地址
     * @param server 服务器地址
     */
    public final void setServer(String server) {
        // The address is parsed once here; later getServer calls pick the http or https form from
        // the https flag.
        this.server = new HsHttpAddr(server);
    }

    /**
     * 获取服务器地址
     * @return 服务器地址
     */
    public String getServer() {
        // Null until setServer has been called.
        return server == null ? null : (https ? server.getHttpsAddr() : server
                .getHttpAddr());
    }

    /**
     * 获取post请求参数字符串
     * @return 请求参数
     */
    public String toPostParamString() {
        // Returning null means no body is written for a POST.
        return null;
    }

    /**
     * 获取请求方法
     * @return 请求方法
     */
    public RequestMethod getMethod() {
        // The field has no setter, so this stays GET unless a subclass overrides the method.
        return method;
    }

    /**
     * 设置是否执行https请求
     * @param https 执行https请求标识
     */
    public void setHttps(boolean https) {
        this.https = https;
    }
}
