/*
 * Requests the "/fininfolist" resource from the "nf" server in two shapes. The overloads that take
 * project and sendId rewrite sendId into the PARAM header and parse the body with
 * F10Parser.parseNewsList. The overloads that take only a symbol send the token, symbol and source
 * headers and parse with F10V2Parser.parseF10V2. In every case a JSONException from the parser
 * becomes exception(-1003, ...), and transport failures are passed through unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class NewsListRequest extends F10Request {

    /**
     * symbol must be non-null, because symbol.equals is called on it. A symbol of exactly "000"
     * leaves out the SYMBOL header, so only the token and PARAM are sent.
     */
    public void send( final String symbol, int project, String sendId, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseNewsList(data.data));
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

        // PARAM is derived from project: -1 gives "-1", 5 keeps sendId, and 6 prefixes "-1,"
        // (sendId "42" becomes "-1,42"). Any other value sends an empty string and drops sendId.
        if (project == -1) {
            sendId = -1 + "";
        } else if (project == 5) {
            // project 5 sends sendId unchanged
        } else if (project == 6) {
            sendId = -1 + "," + sendId;
        } else
            sendId = "";

        get("nf", "/fininfolist", symbol.equals("000") ? new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.PARAM, sendId } } : new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol }, { HeaderType.PARAM, sendId } }, requestCallback);
    }

    /**
     * Applies the same project rules as the four-argument send but uses "v2". The src header is
     * added only when symbol is not "000", so the "000" case sends the token and PARAM alone on
     * the "v2" path.
     */
    public void send( final String symbol, int project, String sendId, String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseNewsList(data.data));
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

        // -1 + "" is string concatenation and yields "-1"; no arithmetic happens.
        if (project == -1) {
            sendId = -1 + "";
        } else if (project == 5) {
            // project 5 sends sendId unchanged
        } else if (project == 6) {
            sendId = -1 + "," + sendId;
        } else
            sendId = "";

        get("nf", "/fininfolist", symbol.equals("000") ? new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.PARAM, sendId } } : new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol }, { HeaderType.PARAM, sendId },{HeaderType.SRC, src} }, requestCallback,"v2");
    }

    /**
     * A symbol-only request on "v2" with the inherited SRC. Its body goes to F10V2Parser instead
     * of parseNewsList, so the result type differs from that of the project-based overloads.
     */
    public void send( String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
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
        get("nf", "/fininfolist", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol } ,{HeaderType.SRC, SRC}}, requestCallback,"v2");
    }

    /**
     * Same as the two-argument send, but with a source value chosen by the caller.
     */
    public void send( String symbol ,String src, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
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
        get("nf", "/fininfolist", new String[][] { { HeaderType.TOKEN, AppInfo.token }, { HeaderType.SYMBOL, symbol },{HeaderType.SRC, src} }, requestCallback,"v2");
    }
}
