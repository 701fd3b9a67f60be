/*
 * Fetches the "/newindex" resource for a symbol from the "nf" server and delivers the output of
 * F10Parser.parseLatestIndex to the caller. All three entry points share one pattern: an anonymous
 * IRequestCallback parses the body, turns a JSONException into exception(-1003, ...) and passes
 * transport failures through unchanged. send uses the unversioned get with the token and symbol
 * headers. Both sendV2 overloads add a source header and request "v2".
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class NewIndexRequest extends F10Request {

    /**
     * Only the token and symbol headers are sent; this path sends no source header.
     */
    public void send( String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback=new IRequestCallback(){
            @Override
            public void callback(HttpData httpData) {
                // The raw body goes to the parser unchanged, and a body that fails to parse
                // surfaces as the -1003 exception instead of a result.
                String data = httpData.data;
                try {
                    callback.callback(F10Parser.parseLatestIndex(data));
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
        get("nf", "/newindex", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol } }, requestCallback);
    }

    /**
     * Uses the inherited SRC as the source header.
     */
    public void sendV2( String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback=new IRequestCallback(){
            @Override
            public void callback(HttpData httpData) {
                String data = httpData.data;
                try {
                    callback.callback(F10Parser.parseLatestIndex(data));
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
        get("nf", "/newindex", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol },{HeaderType.SRC, SRC} }, requestCallback,"v2");
    }

    /**
     * Lets the caller choose the source header value in place of the inherited SRC; everything
     * else matches the two-argument sendV2.
     */
    public void sendV2( String symbol, String src, final IResponseCallback callback) {
        IRequestCallback requestCallback=new IRequestCallback(){
            @Override
            public void callback(HttpData httpData) {
                String data = httpData.data;
                try {
                    callback.callback(F10Parser.parseLatestIndex(data));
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
        get("nf", "/newindex", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol },{HeaderType.SRC, src} }, requestCallback,"v2");
    }

}
