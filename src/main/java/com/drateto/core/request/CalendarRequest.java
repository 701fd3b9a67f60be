/*
 * Fetches trading-day information from the "nf" service's /tradingday path through three send
 * overloads. Each builds an IRequestCallback that turns the raw response into a parsed object for
 * the caller's IResponseCallback, then passes its headers to the inherited get. The first overload
 * sends only the token and parses with NewShareDateParser. The other two add symbol and source
 * headers, request version "v2" and parse with F10V2Parser; they differ only in whether the source
 * comes from the inherited SRC or from the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.parser.NewShareDateParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 取得交易日資訊
 */
public class CalendarRequest extends F10Request {

    /**
     * @param callback 請求成功或失敗回應結果
     * 取得交易日資訊
     */
    public void send(final IResponseCallback callback) {
        // Adapts the network callback to the caller's: a successful body is parsed, and transport
        // failures pass through with their original code and message.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(NewShareDateParser.parseDatesInfo(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that the parser rejects with JSONException is reported as error code
                    // -1003 instead of being thrown, so the caller still hears back, through
                    // exception.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }

        };

        // Only the token header is sent, and no version argument is given to get, unlike the two
        // v2 overloads below.
        String[][] headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}};
        get("nf", "/tradingday", headers,requestCallback);
    }

    /**
     * 取得交易日資訊(v2)
     * @param symbol 商品ID
     * @param callback 請求成功或失敗回應結果
     */
    public void send(String symbol, final IResponseCallback callback) {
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
            public void exception(int code, String message) {
                callback.exception(code, message);
            }

        };

        String[][] headers ;
        // The source header takes the inherited SRC value; use the three-argument overload to send
        // a different source.
        headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, SRC}};

        get("nf", "/tradingday",headers ,requestCallback , "v2");
    }

    /**
     * 取得交易日資訊(v2)
     * @param symbol 商品ID
     * @param src 來源
     * @param callback 請求成功或失敗回應
     */
    public void send(String symbol,String src, final IResponseCallback callback) {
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
            public void exception(int code, String message) {
                callback.exception(code, message);
            }

        };

        String[][] headers ;
        // This is the same request as the two-argument overload, except that the caller's src
        // replaces the inherited SRC.
        headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, symbol},{HeaderType.SRC, src}};

        get("nf", "/tradingday",headers ,requestCallback , "v2");
    }
}
