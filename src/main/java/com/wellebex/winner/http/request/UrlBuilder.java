package com.wellebex.winner.http.request;

import android.text.TextUtils;

public class UrlBuilder {
    private String host;
    private String port;
    private String securePort;
    private String path;

    /**
     * A null url leaves every field null.
     */
    public UrlBuilder(String url) {
        if (url == null) {
            return;
        }

        int schemeEnd = url.indexOf("://");
        // Lowercases only the scheme and host-port part, up to the first slash after ://, so the
        // case of the path is kept.
        int pathStart = url.indexOf('/', schemeEnd == -1 ? 0 : schemeEnd + 3);
        url = pathStart == -1 ? url.toLowerCase()
                : url.substring(0, pathStart).toLowerCase() + url.substring(pathStart);
        boolean https = url.startsWith("https://");
        // 我们的网址带有http:// 所以这里删除,方便处理
        int idx = url.indexOf("://");
        if (idx != -1) {
            url = url.substring(idx + 3);
        }

        // 格式: host:port[:securePort][/path]
        String[] splits = url.split(":");
        if (splits.length > 2) { // 如果有http和https两个端口信息
            host = splits[0].trim();
            port = splits[1].trim();
            idx = splits[2].indexOf("/");
            if (idx != -1) { // 有path
                securePort = splits[2].substring(0, idx);
                path = splits[2].substring(idx + 1);
            } else { // 没有path:6000
                securePort = splits[2].trim().replace("/", "");

            }
        } else if (splits.length > 1) { // 如果没有https端口
            host = splits[0].trim();
            idx = splits[1].indexOf("/");
            if (idx != -1) { // 有path
                port = splits[1].substring(0, idx);
                path = splits[1].substring(idx + 1);
            } else { // 没有path:6000
                port = splits[1].trim().replace("/", "");
            }
            if (https) {
                securePort = port;
            }
        } else if (splits.length > 0) {
            // Without a colon, the whole remainder, path included, becomes host.
            host = splits[0].trim();
        }
    }

    public String buildHttpUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://");
        sb.append(host);
        if (port != null && port.length() > 0) {
            sb.append(":");
            sb.append(port);
        }

        if (!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }

        return sb.toString();
    }

    /**
     * Works like buildHttpUrl but uses https and securePort; an empty path adds nothing.
     */
    public String buildHttpsUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://");
        sb.append(host);
        if (securePort != null && securePort.length() > 0) {
            sb.append(":");
            sb.append(securePort);
        }

        if (!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return buildHttpUrl();
    }
}
