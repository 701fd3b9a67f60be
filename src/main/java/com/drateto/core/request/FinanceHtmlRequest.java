/*
 * Requests finance HTML content for a symbol from the "nf" server's /financehtml path, always with
 * version "v2" and a source header. Both send overloads wrap the caller's IResponseCallback so
 * that the body is parsed with F10V2Parser, a JSONException becomes error -1003 and network errors
 * are forwarded unchanged. The source comes from the static F10Request.SRC in one overload and
 * from the src argument in the other.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class FinanceHtmlRequest extends F10Request {
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // The parsed object goes straight to the caller, and nothing is kept on this
                    // request.
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures all become -1003 with one fixed message, and the exception
                    // detail is only printed.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }

            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }

        };
        // Reads the shared SRC at send time, so it reflects the latest F10Request(country,
        // duration) construction.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, SRC}};
        get("nf", "/financehtml", commands, cb, "v2");
    }


    public void send(String symbol, String src, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {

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
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }

        };
        // The explicit src is used for this request only, and the static SRC is left unchanged.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, src}};
        get("nf", "/financehtml", commands, cb, "v2");
    }
}
