/*
 * Fetches related-instrument data for one symbol from the "/bankuaihkah" path through the
 * inherited get, called with "nf", an array of token, symbol and source pairs, and "v2". Both send
 * overloads build an adapter that parses the raw reply with F10V2Parser.parseF10V2. The adapter
 * passes the result to the caller's IResponseCallback, or routes an error to its exception method.
 * The token sent is whatever AppInfo.token holds when send is called.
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
 * 关联品种 ,港股,红筹,。AH股
 */
public class BankUaihkahRequest extends F10Request {
    /**
     * 关联品种 ,港股,红筹,。AH股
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
                    // A JSONException while parsing is printed and reported as code -1003 with a
                    // fixed message. No parsed result is delivered in that case.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Errors from the request itself are relayed unchanged.
                callback.exception(code, message);
            }
        };

        get("nf", "/bankuaihkah", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, requestCallback, "v2");

    }

    /**
     * 关联品种 ,港股,红筹,。AH股
     *
     * @param symbol
     * @param src
     * @param callback
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
        // Identical to the first overload apart from sending the given src instead of SRC.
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

        get("nf", "/bankuaihkah", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, requestCallback, "v2");

    }
}
