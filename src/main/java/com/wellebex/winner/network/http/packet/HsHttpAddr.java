package com.wellebex.winner.network.http.packet;

import android.text.TextUtils;

/**
 * 
 * Http地址解析
 * 
 */
public class HsHttpAddr {

    /**
     * 服务器ip地址
     */
    private String host;

    /**
     * http端口号
     */
    private String httpPort;

    /**
     * https端口号
     */
    private String httpsPort;

    /**
     * 服务器拼接路径
     */
    private String path;

    /**
     * 
     * @param address http地址
     * example:localhost,localhost:1234,http://localhost:1234/lkl
     */
    public HsHttpAddr(String address) {
        if (address != null) {
            // The address keeps its original case, since the path may be case-sensitive.
            String s = address;

            // 去掉http://
            int index = s.indexOf("://");
            // Whatever scheme was given is discarded. The choice between http and https comes from
            // the caller, not from the address.
            if (index != -1)
                s = s.substring(index + 3);
            String[] temp = s.split(":");
            if (temp.length > 2) {
                host = temp[0].trim();
                httpPort = temp[1].trim();

                // 去除path
                index = temp[2].indexOf("/");
                if (index != -1) {
                    httpsPort = temp[2].substring(0, index);
                    path = temp[2].substring(index + 1);
                }
                else {
                    httpsPort = temp[2].trim().replace("/", "");
                }
            }
            else if (temp.length > 1) {
                host = temp[0].trim();

                // 去除path 如果包含端口号。
                index = temp[1].indexOf("/");
                // For example, "localhost:1234/lkl" gives httpPort "1234" and path "lkl".
                // httpsPort stays null, so the HTTPS form has no port.
                if (index != -1) {
                    httpPort = temp[1].substring(0, index);
                    path = temp[1].substring(index + 1);
                }
                else {
                    httpPort = temp[1].trim().replace("/", "");
                }
            }
            else if (temp.length > 0) {
                // With no colon, the whole rest becomes the host, so "a.com/x" gives host
                // "a.com/x" and no path.
                host = temp[0].trim();
            }
        }
    }

    /**
     * 获取Http格式的 地址 http://host:port/path
     * 
     * @return Http格式的地址
     */
    public String getHttpAddr() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://");
        buffer.append(host);
        // A port is appended only when it is non-empty. Parsing strips the '/' before the path, so
        // it is added back here.
        if (httpPort != null && httpPort.length() > 0) {
            buffer.append(":");
            buffer.append(httpPort);
        }
        if (!TextUtils.isEmpty(path)) {
            buffer.append("/");
            buffer.append(path);
        }
        return buffer.toString();
    }

    /**
     * 获取Https格式的 地址 https://host:port/path
     * 
     * @return Https格式的地址
     */
    public String getHttpsAddr() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://");
        buffer.append(host);
        // This uses the HTTPS port. For addresses with fewer than three parts it is null, so the
        // URL relies on the default https port.
        if (httpsPort != null && httpsPort.length() > 0) {
            buffer.append(":");
            buffer.append(httpsPort);
        }
        if (!TextUtils.isEmpty(path)) {
            buffer.append("/");
            buffer.append(path);
        }
        return buffer.toString();
    }

    /**
     * 返回Http格式的地址
     */
    @Override
    public String toString() {
        return getHttpAddr();
    }
}
