/*
 * Fetches data for a symbol from "/bndinterestpay" via the inherited get, called with "nf", token,
 * symbol and source pairs, and "v2". A send call builds an adapter that runs
 * F10V2Parser.parseF10V2 on the reply body and forwards the parsed result to the caller's
 * IResponseCallback. Failures are reported through the callback's exception method. The two
 * overloads share this flow and differ only in the source value: the inherited SRC or a
 * caller-given src.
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
 * /高收益债/利息支付/概述
 */
public class BndInterestPayRequest extends F10Request {

    /**
     * 高收益债/利息支付/概述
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
                    // A JSONException yields code -1003 and a fixed message after the trace is
                    // printed. The caller's callback method is not invoked in that case.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Network failures are forwarded with the code and message they arrived with.
                callback.exception(code, message);
            }
        };

        get("nf", "/bndinterestpay", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, requestCallback, "v2");
    }

    /**
     * 高收益債/利息支付/概述
     * @param symbol - 股票代码
     * @param src - 语言类型
     * @param callback -
     */
    public void send(String symbol, String src,final IResponseCallback callback) {
        // src takes the place of SRC; everything else matches the first overload.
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

        get("nf", "/bndinterestpay", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, requestCallback, "v2");
    }
}
