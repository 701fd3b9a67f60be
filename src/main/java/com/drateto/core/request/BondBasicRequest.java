/*
 * Requests data for a symbol from "/bndbasicinfo" through the inherited get, passing "nf", token,
 * symbol and source pairs, and "v2". Each send overload wraps the caller's IResponseCallback in an
 * IRequestCallback. That adapter parses the raw body with F10V2Parser.parseF10V2 and forwards the
 * result, or reports an error through the exception method. The first overload uses the inherited
 * SRC value, the second the src passed in.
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
 * 概述  模块
 */
public class BondBasicRequest extends F10Request {

    /**
     * 债券 概述  模块
     * @param symbol - 股票代码
     * @param callback -
     */
    public void send(String symbol,final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSONException is the only exception mapped here: the trace is printed and
                    // code -1003 with a fixed message goes to the caller.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Errors from the request are passed on with their own code and message.
                callback.exception(code, message);
            }
        };

        get("nf", "/bndbasicinfo", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, requestCallback, "v2");
    }

    /**
     * 债券 概述  模块
     * @param symbol - 股票代码
     * @param src - 语言类型
     * @param callback -
     */
    public void send(String symbol, String src,final IResponseCallback callback) {
        // Same as the first overload except for the source pair, which carries src.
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

        get("nf", "/bndbasicinfo", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, requestCallback, "v2");
    }
}
