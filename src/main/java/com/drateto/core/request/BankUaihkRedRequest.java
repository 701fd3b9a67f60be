/*
 * Requests related-instrument data for one symbol from the "/bankuaihktone" path through the
 * inherited get. The call passes "nf", token, symbol and source pairs, and "v2". Each send
 * overload wraps the caller's IResponseCallback in an IRequestCallback adapter: the reply body
 * goes through F10V2Parser.parseF10V2 and the parsed result is handed back, while failures arrive
 * through exception. The two overloads differ only in the source value.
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
 * 关联品种/港股/红筹/港股.红筹
 */
public class BankUaihkRedRequest extends F10Request {

    /**
     * 关联品种/港股/红筹/港股.红筹
     *
     * @param symbol   - 股票代码
     * @param callback -
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException from the parser is caught here. Its trace is printed and
                    // the caller receives code -1003 with a fixed message. Other exceptions are
                    // not converted.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Network-side failures keep their original code and message.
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
     * 关联品种/港股/红筹/港股.红筹
     *
     * @param symbol   - 股票代码
     * @param src      - 语言类型
     * @param callback -
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
        // Same flow as the first overload, except the caller's src replaces the inherited SRC
        // field in the source pair.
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
