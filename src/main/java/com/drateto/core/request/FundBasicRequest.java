/*
 * Fetches fund basic information from /fndbasicinfo on the "nf" service and passes the F10V2Parser
 * result to an IResponseCallback. Both send overloads wrap the callback in an IRequestCallback
 * adapter and call the inherited get with the F10Version value as the version. One gets its
 * key/value pairs from the inherited getCommand(symbol); the other builds token, symbol and source
 * pairs itself.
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
 * 基础信息/fndbasicinfo
 */

public class FundBasicRequest extends F10Request {
    // /fndbasicinfo
    public void send(String symbol,final IResponseCallback callback) {
        // The pairs come from getCommand, so what this request carries is decided in the parent
        // class, not here.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {

                try {
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors become -1003 with a fixed message.
                    callback.exception(-1003, "应答信息处理失败");
                }

            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Network errors are forwarded unchanged.
                callback.exception(errorCode, errorInfo);
            }
        };


        get("nf",
                "/fndbasicinfo",
                getCommand(symbol),
                requestCallback, F10Version
        );
    }

    // /fndbasicinfo
    public void send(String symbol, String src,final IResponseCallback callback) {
        // Explicit form: the token, the symbol and the caller's src are sent, with the same
        // F10Version as the two-argument send.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {

                try {
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }

            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                callback.exception(errorCode, errorInfo);
            }
        };


        get("nf",
                "/fndbasicinfo",
                new String[][]{
                        {HeaderType.TOKEN,AppInfo.token},
                        {HeaderType.SYMBOL,symbol},
                        { HeaderType.SRC,src}
                },
                requestCallback, F10Version
        );
    }
}
