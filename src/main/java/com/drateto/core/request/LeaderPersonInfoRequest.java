/*
 * Requests /leaderposition data for a symbol under route key "nf" and parses every reply with
 * F10V2Parser.parseF10V2. send issues the request with token and symbol headers and no version
 * argument. The two sendV2 overloads add an SRC header and the "v2" argument, taking SRC from the
 * inherited field or from the caller. Each wraps the caller's callback the same way: transport
 * errors pass through and JSON failures become code -1003.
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
 * 高管人员信息
 */
public class LeaderPersonInfoRequest extends F10Request {

    /** 地址 */
    private final static String name = "/leaderposition";

    /**
     * Even this non-v2 call parses with F10V2Parser, so v1 and v2 replies reach the caller as the
     * same parsed type.
     */
    public void send(final String symbol, final IResponseCallback callback) {

        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    // The reply headers are ignored; only the body string is parsed.
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The stack trace is printed before the caller is told, so the failure also
                    // shows on standard error.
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
                }
        }, httpCallback);
    }

    /**
     * Uses the inherited SRC value as the SRC header.
     */
    public void sendV2(final String symbol, final IResponseCallback callback) {

        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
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
                    HeaderType.SRC, SRC
                }
        }, httpCallback, "v2");
    }

    /**
     * Same as the two-argument sendV2, but with the caller's src in the SRC header.
     */
    public void sendV2(final String symbol, final String src, final IResponseCallback callback) {

        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                // Transport errors are forwarded with type and message unchanged.
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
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
