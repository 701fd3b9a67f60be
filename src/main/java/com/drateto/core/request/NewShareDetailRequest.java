/*
 * Requests detail for one share from the "/shareipodetail" resource on the "nf" server and returns
 * the output of NewShareDateParser.parseNewShareDetailInfo through the caller's IResponseCallback.
 * Each method wraps that callback in an IRequestCallback. The wrapper parses the body, maps a
 * JSONException to code -1003 with a fixed message and forwards transport errors untouched. send
 * sends the token and symbol headers without a version. The sendv2 overloads add a source header
 * and ask for "v2".
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.NewShareDateParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class NewShareDetailRequest extends F10Request {

    /**
     * Sends only the token and symbol headers, with no version argument.
     */
    public void send( String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // The HttpData parameter is named data here, so the response body is
                    // data.data.
                    callback.callback(NewShareDateParser.parseNewShareDetailInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/shareipodetail", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol } }, requestCallback);
    }

    /**
     * The source header comes from the inherited SRC.
     */
    public void sendv2( String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(NewShareDateParser.parseNewShareDetailInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/shareipodetail", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol }, { HeaderType.SRC, SRC }}, requestCallback,"v2");
    }

    /**
     * The source header comes from the caller's src; the rest is the same as the two-argument
     * sendv2.
     */
    public void sendv2( String symbol, final String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(NewShareDateParser.parseNewShareDetailInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };
        get("nf", "/shareipodetail", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol }, { HeaderType.SRC, src } }, requestCallback,"v2");
    }
}
