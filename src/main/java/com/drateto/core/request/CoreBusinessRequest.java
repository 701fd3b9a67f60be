/*
 * Fetches data for a symbol from the "nf" server's /corebusiness path and delivers it through an
 * IResponseCallback. Unlike the other F10 requests here, the body is parsed with
 * F10Parser.parseCoreBusiness and not F10V2Parser, and a JSONException from it becomes error
 * -1003. send uses the plain get with only token and symbol headers. Both sendV2 overloads add a
 * source header and pass "v2" to get, one taking the source from the static F10Request.SRC and the
 * other from the caller. Network errors go to the caller unchanged in every case.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class CoreBusinessRequest extends F10Request {

    /**
     * Sends no source header and no version string, using the four-argument get.
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // parseCoreBusiness turns the raw body into the response object, and any
                    // JSONException it throws lands in the catch below.
                    callback.callback(F10Parser.parseCoreBusiness(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fixed -1003 message is what the caller sees for every parse failure,
                    // whatever detail the exception held, and the stack trace is only printed.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }

            }

            @Override
            public void exception(int code, String ErrorMessage) {
                // Network-level failures keep the code and message from the request layer, so
                // callers can tell them from the -1003 parse failure.
                callback.exception(code, ErrorMessage);
            }

        };
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}};
        get("nf", "/corebusiness", commands, cb);
    }

    public void sendV2(String symbol, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseCoreBusiness(data.data));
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

        // Adds the shared SRC, which is "d" unless an F10Request(country, duration) constructor
        // has set "g".
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, SRC}};
        get("nf", "/corebusiness", commands, cb, "v2");
    }

    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseCoreBusiness(data.data));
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

        // The caller-supplied src is sent instead of the shared SRC, which is left as it was.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, src}};
        get("nf", "/corebusiness", commands, cb, "v2");
    }
}
