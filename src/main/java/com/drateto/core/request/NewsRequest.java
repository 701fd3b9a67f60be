/*
 * Fetches one item from the "/fininfodetail" resource on the "nf" server and returns the output of
 * F10Parser.parseNews. The identifier the caller passes as fileName travels in the SYMBOL header.
 * Each method wraps the caller's callback to parse the body, report a JSONException as
 * exception(-1003, ...) and forward transport errors. send is unversioned, while the sendV2
 * overloads add a source header and request "v2".
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class NewsRequest extends F10Request {

    /**
     * fileName is sent as the SYMBOL header value, alongside the token.
     */
    public void send( String fileName, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // Parse failures surface through exception, so callback.callback is reached
                    // only with a parsed result.
                    callback.callback(F10Parser.parseNews(data.data));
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
        get("nf", "/fininfodetail", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, fileName } }, requestCallback);
    }

    /**
     * The source header is taken from the inherited SRC.
     */
    public void sendV2( String fileName, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseNews(data.data));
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
        get("nf", "/fininfodetail", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, fileName },{HeaderType.SRC, SRC} }, requestCallback,"v2");
    }

    /**
     * The source header is taken from the caller's src; otherwise this matches the two-argument
     * sendV2.
     */
    public void sendV2( String fileName, String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseNews(data.data));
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
        get("nf", "/fininfodetail", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, fileName },{HeaderType.SRC, src} }, requestCallback,"v2");
    }
}
