/*
 * Requests /indexisz data for a symbol under route key "nf" with version argument "v2", and parses
 * each reply with F10V2Parser.parseF10V2. Both send overloads pass token, symbol and SRC header
 * pairs; they differ only in the source of the SRC value.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 请求 /indexisz 接口数据
 */
public class IndeXiszRequest extends F10Request {

    /** 地址 */
    private final static String name = "/indexisz";

    /**
     * The SRC header takes the inherited SRC value here.
     */
    public void send(final String symbol, final IResponseCallback callback) {

        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                // Transport errors pass to the caller with the type and message as received.
                callback.exception(type, message);
            }

            @Override
            public void callback(HttpData data) {
                // The response headers are ignored; only the body string goes to the parser.
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException is printed and then reported as code -1003, so the caller
                    // still gets an answer for a malformed reply.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };

        get("nf", name, new String[][] {
                {
                    HeaderType.TOKEN, AppInfo.token
                },
                {
                    HeaderType.SYMBOL, symbol
                },
                {
                    HeaderType.SRC, SRC
                }
        }, httpCallback, "v2");
    }

    /**
     * Same request as the two-argument send, but the caller's src fills the SRC header instead of
     * the inherited value.
     */
    public void send(final String symbol, final String src, final IResponseCallback callback) {

        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };

        get("nf", name, new String[][] {
                {
                    HeaderType.TOKEN, AppInfo.token
                },
                {
                    HeaderType.SYMBOL, symbol
                },
                {
                    HeaderType.SRC, src
                }
        }, httpCallback, "v2");
    }
}
