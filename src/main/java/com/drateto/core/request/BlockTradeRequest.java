/*
 * Fetches data for a symbol from "/blocktrade" through the inherited get, sending "nf", token,
 * symbol and source pairs, and "v2". Each send overload wraps the caller's IResponseCallback so
 * that the raw body is parsed by F10V2Parser.parseF10V2 and the result forwarded. Parsing and
 * network errors go to the callback's exception method. The first overload sends the inherited SRC
 * value; the second sends the src it is given.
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
 *  大宗交易
 */
public class BlockTradeRequest extends F10Request {

    /**
     * 大宗交易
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
                    // On JSONException the stack trace is printed and code -1003 with a fixed
                    // message is reported. The caller therefore gets an error rather than a
                    // partial result.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Network errors are relayed with their original code and message.
                callback.exception(code, message);
            }
        };

        get("nf", "/blocktrade", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        }, requestCallback, "v2");
    }

    /**
     * 大宗交易
     * @param symbol
     * @param src - 语言类型
     * @param callback
     */
    public void send(String symbol, String src,final IResponseCallback callback) {
        // Only the source value differs from the overload above.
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

        get("nf", "/blocktrade", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, requestCallback, "v2");

    }
}
