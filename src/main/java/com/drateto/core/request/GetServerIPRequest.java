/*
 * Requests server IP data from path /service/getAppServerIP under route key "pb". send wraps the
 * caller's callback, then passes the route key, path, token and parameter header pairs and the
 * wrapper to the inherited get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.RegisterParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 提供各服务域名解析的IP信息
 */
public class GetServerIPRequest extends Request {

    /** 地址 */
    private final static String name = "/service/getAppServerIP";

    /**
     * The PARAM header joins a fixed prefix, the platform and the package name with underscores.
     * For example, platform android and package a.b give 00024_android_a.b.
     */
    public void send(final IResponseCallback callback) {

        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    // Unlike the other requests here, this one parses the reply headers together
                    // with the body.
                    callback.callback(RegisterParser.parseGetServerIP(
                            data.data, data.headers));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still reaches the caller as code -1003 with a fixed
                    // message, after the stack trace is printed.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };


        get("pb", name, new String[][] {
                {
                    HeaderType.TOKEN, AppInfo.token
                },
                {
                    HeaderType.PARAM, "00024_"+AppInfo.platform+"_"+AppInfo.packageName
                }
        }, httpCallback);
    }

}
