/*
 * Request addressed as server/subsystem/function that carries a map of parameters. For GET,
 * toString adds them as a URL-encoded query string. For POST, toPostParamString joins them
 * unencoded into the body, and HttpManager escapes only '+'.
 */
package com.wellebex.winner.network.http.packet;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Web请求包
 * 
 */
public class WebRequest extends HsHttpRequest {

    /**
     * 请求系统名
     */
    private String subSystem;

    /**
     * 请求功能名字
     */
    private String function;

    /**
     * 请求参数列表
     */
    private Map<String, String> params;

    /**
     * 构造Web请求
     * 
     * @param subSystem 请求子系统
     * @param function 请求功能
     */
    public WebRequest(String subSystem, String function) {
        this.subSystem = subSystem;
        this.function = function;
        // HashMap iteration order is unspecified, so the order of parameters in the query or body
        // may vary.
        this.params = new HashMap<String, String>();
    }

    /**
     * 获取服务器请求地址
     */
    @Override
    public String getServer() {
        // POST uses this URL without parameters, which travel in the body instead.
        StringBuffer buffer = new StringBuffer();
        buffer.append(https ? server.getHttpsAddr() : server.getHttpAddr());
        if (!TextUtils.isEmpty(subSystem)) {
            buffer.append("/");
            buffer.append(subSystem);
        }
        if (!TextUtils.isEmpty(function)) {
            buffer.append("/");
            buffer.append(function);
        }
        return buffer.toString();
    }

    /**
     * 添加请求参数
     * 
     * @param key 参数key
     * @param value 参数value
     */
    public void addParam(String key, String value) {
        this.params.put(key, value);
    }

    /**
     * 获取服务器请求地址
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(https ? server.getHttpsAddr() : server.getHttpAddr());
        if (!TextUtils.isEmpty(subSystem)) {
            buffer.append("/");
            buffer.append(subSystem);
        }
        if (!TextUtils.isEmpty(function)) {
            buffer.append("/");
            buffer.append(function);
        }

        // get方式处理参数
        if (params != null && params.size() > 0 && buffer.indexOf("?") == -1) {
            buffer.append("?");
            for (String key : params.keySet()) {
                // Every pair except the first is preceded by '&'.
                if ((buffer.charAt(buffer.length() - 1)) != '?') {
                    buffer.append("&");
                }

                buffer.append(key);
                buffer.append("=");

                // 参数编码。
                String param = params.get(key);
                try {
                    // URLEncoder turns spaces into '+'. If encoding throws, the raw value is
                    // appended.
                    param = URLEncoder.encode(param, "UTF-8");
                } catch (Exception e) {
                }
                buffer.append(param);
            }
        }
        return buffer.toString();
    }

    /**
     * 获取post请求参数字符串
     * 
     * @return 请求参数字符串
     */
    @Override
    public String toPostParamString() {
        // With no parameters this returns "", so HttpManager writes an empty body.
        StringBuffer buffer = new StringBuffer();
        for (String key : params.keySet()) {
            if (buffer.length() > 0) {
                buffer.append("&");
            }

            buffer.append(key);
            buffer.append("=");
            buffer.append(params.get(key));
        }
        return buffer.toString();
    }

}
