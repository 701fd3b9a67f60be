/*
 * Fetches company information for a stock symbol from the "nf" server's /companymain path and
 * hands the result to an IResponseCallback. Each of the three entry points wraps the caller's
 * callback in an IRequestCallback. That wrapper parses the response body with F10V2Parser and
 * turns a JSONException into error code -1003, while network errors pass through with their own
 * code and message. The methods differ only in headers and version: send has no source header and
 * uses the plain get, sendV2 adds the shared F10Request.SRC value, and the three-argument sendV2
 * takes the source from the caller, with both sendV2 forms passing "v2" to get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class CompanyInfoRequest extends F10Request {

    /**
     * Sends only the token and symbol headers, through the four-argument get with no version
     * string.
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback cb = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The -1003 code with its fixed message marks a body that arrived but could
                    // not be parsed, which keeps it apart from the network failures forwarded by
                    // exception below.
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }

            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }

        };
        // AppInfo.token is read when send runs, so the request carries whatever token is set at
        // that moment.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}};
        get("nf", "/companymain", commands, cb);
    }

    public void sendV2(String symbol, final IResponseCallback callback) {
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
        // SRC is a static field of F10Request, so this sends whatever value the latest
        // F10Request(country, duration) constructor left there, or "d" if none has run.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, SRC}};
        get("nf", "/companymain", commands, cb, "v2");
    }


    public void sendV2(String symbol, String src, final IResponseCallback callback) {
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
        // The caller's src is used in place of the shared SRC, and the static value is left
        // unchanged for other requests.
        String[][] commands = {{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}, {HeaderType.SRC, src}};
        get("nf", "/companymain", commands, cb, "v2");
    }
}
