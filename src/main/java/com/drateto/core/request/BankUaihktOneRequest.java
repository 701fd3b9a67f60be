/*
 * Requests data for a symbol from "/bankuaihktone" using the inherited get with "nf", token,
 * symbol and source pairs, and "v2". A send call creates an IRequestCallback that turns the reply
 * body into a result with F10V2Parser.parseF10V2 and forwards it to the caller's
 * IResponseCallback. Parse failures and network failures both end in that callback's exception
 * method. One overload uses the inherited SRC value, the other a caller-given src.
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
 * 关联品种/支撑位探测
 */
public class BankUaihktOneRequest extends F10Request {
    /**
     * 支撑位探测
     *
     * @param symbol
     * @param callback
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // When parseF10V2 throws JSONException, the stack trace is printed and the
                    // caller gets code -1003 plus a fixed message instead of a result.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // The network layer's own code and message are passed straight through.
                callback.exception(code, message);
            }
        };

        get("nf", "/bankuaihktone", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, requestCallback, "v2");

    }

    /**
     * 支撑位探测
     *
     * @param symbol
     * @param src
     * @param callback
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
        // Mirrors the first overload; only the source pair differs, carrying src rather than SRC.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        get("nf", "/bankuaihktone", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, requestCallback, "v2");

    }
}
