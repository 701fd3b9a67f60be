/*
 * Requests data for a symbol from "/bndbuybacks" using the inherited get with "nf", an array of
 * token, symbol and source pairs, and "v2". Both send overloads create an IRequestCallback
 * adapter. A reply body is parsed with F10V2Parser.parseF10V2 and passed to the caller's
 * IResponseCallback, and errors are sent to its exception method. AppInfo.token is read at the
 * moment send runs.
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
 * 高收益债/债券收益回购
 */
public class BndBuyBacksRequest extends F10Request {
    /**
     * 債券收益回購
     * @param symbol
     * @param callback
     */
    public void send(String symbol,final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parsing failures surface as code -1003 with a fixed message after the stack
                    // trace is printed. Only JSONException is handled this way.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Codes and messages from the network layer pass through untouched.
                callback.exception(code, message);
            }
        };

        get("nf", "/bndbuybacks", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, requestCallback, "v2");
    }

    /**
     * 債券收益回購
     * @param symbol
     * @param src - 语言类型
     * @param callback
     */
    public void send(String symbol, String src,final IResponseCallback callback) {
        // Behaves like the first overload but puts the caller's src in the source pair instead of
        // SRC.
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

        get("nf", "/bndbuybacks", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, requestCallback, "v2");
    }
}
