/*
 * Fetches the "/mainfinaindexnas" resource for one symbol from the "nf" server and delivers the
 * result of F10Parser.parseMainFinaIndexNas to the caller's IResponseCallback. Each of the three
 * entry points builds an anonymous IRequestCallback. On success it parses the body, and a
 * JSONException becomes code -1003 with a fixed message. Transport errors are forwarded with their
 * original code and message. The methods differ only in the headers they send and in whether the
 * "v2" overload of get is used.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class MainFinaIndexNasRequest extends F10Request {

    /**
     * Sends only the token and symbol headers, through the get overload that takes no version
     * argument.
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // Parsing runs inside the network callback, so a JSONException from the parser
                    // becomes exception(-1003, ...) instead of escaping to the network layer.
                    callback.callback(F10Parser.parseMainFinaIndexNas(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/mainfinaindexnas", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol}}, requestCallback);
    }

    /**
     * Adds the inherited SRC as the source header and asks get for the "v2" path.
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseMainFinaIndexNas(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/mainfinaindexnas", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},{HeaderType.SRC, SRC}}, requestCallback,"v2");
    }

    /**
     * Same as the two-argument sendV2, except that the source header carries the caller's src
     * instead of the inherited SRC.
     */
    public void sendV2(String symbol, final String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseMainFinaIndexNas(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/mainfinaindexnas", new String[][]{{HeaderType.TOKEN, AppInfo.token}, {HeaderType.SYMBOL, symbol},{HeaderType.SRC, src}}, requestCallback,"v2");
    }

}
