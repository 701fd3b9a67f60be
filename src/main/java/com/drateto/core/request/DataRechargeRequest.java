/*
 * Requests data for a symbol from the "nf" server's /datarecharge path, always with version "v2"
 * and a source header. Both send overloads wrap the caller's IResponseCallback: a body is parsed
 * with F10V2Parser and passed on, a JSONException becomes error -1003, and network errors are
 * forwarded as they arrive. One overload uses the static F10Request.SRC as the source, and the
 * other uses the src argument.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class DataRechargeRequest extends F10Request {
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // The parsed object is passed on as it is, and no result is stored on this
                    // request object.
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is reported as failure -1003, so the caller is
                    // not given a half-built result.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }

            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }

        };
        // SRC is static and shared by every F10Request, so its value here depends on the most
        // recent F10Request(country, duration) construction.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, SRC}};
        get("nf", "/datarecharge", commands, cb, "v2");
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
        // The explicit src is used for this request only and does not touch the shared SRC.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, src}};
        get("nf", "/datarecharge", commands, cb, "v2");
    }
}
