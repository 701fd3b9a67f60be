/*
 * Requests /indexish data for a symbol under route key "nf" with version argument "v2", and parses
 * every reply with F10V2Parser.parseF10V2. The two send overloads build the same token, symbol and
 * SRC header pairs and differ only in where the SRC value comes from.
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
 * 请求 /indexish 接口数据
 */
public class IndeXishRequest extends F10Request {

    /** 地址 */
    private final static String name = "/indexish";

    /**
     * Uses the inherited SRC value for the SRC header.
     */
    public void send(final String symbol, final IResponseCallback callback) {

        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                // Transport errors are forwarded with their type and message unchanged.
                callback.exception(type, message);
            }

            @Override
            public void callback(HttpData data) {
                try {
                    // Only the body is parsed; a JSONException from the parser becomes code -1003
                    // below.
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Mapping the parse failure to an error call means the caller hears back even
                    // when the reply is malformed.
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
     * Lets the caller choose the SRC header value; everything else matches the two-argument send.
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
