/*
 * Request with no path or parameters: getServer and toString both return the bare server URL in
 * http or https form, so GET and POST reach the same address.
 */
package com.wellebex.winner.network.http.packet;

/**
 * Web服务初始化请求
 *         <p>
 */

public class WebInitRequest extends HsHttpRequest {

    /**
     * 获取服务器请求地址
     */
    @Override
    public String getServer() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(https ? server.getHttpsAddr() : server.getHttpAddr());
        return buffer.toString();
    }

    /**
     * 获取服务器请求地址
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(https ? server.getHttpsAddr() : server.getHttpAddr());
        return buffer.toString();
    }
}
