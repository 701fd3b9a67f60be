/*
 * Requests data for a stock symbol from "/basicinfohtml" via the inherited get, with "nf", token,
 * symbol and source pairs, and "v2". Each send overload sets up an adapter that parses the reply
 * body with F10V2Parser.parseF10V2 and hands the result to the caller's IResponseCallback. Errors
 * are mapped onto the callback's exception method. The overloads differ only in whether the source
 * pair uses the inherited SRC or a caller-given src.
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
 *  个股.HTML
 */
public class BasicinfoHtmlRequest extends F10Request {

    /**
     * 個股.HTML
     * @param symbol - 股票代码
     * @param callback -
     */
    public void send(String symbol,final IResponseCallback callback){
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException is printed and replaced by error code -1003 with a fixed
                    // message. Other exception types from the parser propagate out of this
                    // callback.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Failure codes from the network side reach the caller unchanged.
                callback.exception(code, message);
            }
        };

        get("nf", "/basicinfohtml", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, requestCallback,"v2");
    }

    /**
     * 個股.HTML
     * @param symbol - 股票代码
     * @param src - 语言类型
     * @param callback -
     */
    public void send(String symbol, String src, final IResponseCallback callback){
        // Same request as the single-source overload, but with the supplied src.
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

        get("nf", "/basicinfohtml", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, requestCallback,"v2");
    }

}
