/*
 * Fetches fund finance data from /fndfinance on the "nf" service, always as a "v2" call, and
 * delivers the F10V2Parser result to the caller's IResponseCallback. Both send overloads wrap that
 * callback in an IRequestCallback adapter and pass it, with token, symbol and source pairs, to the
 * inherited get. They differ only in where the source value comes from.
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
 * Declares no fields; the token is read from AppInfo each time a request is built, so the value in
 * effect at the call is the one sent.
 */
public class FndFinanceRequest extends F10Request {
    /**
     * 基金local服务 - 基金财务数据 - 发送request请求
     * 请求地址：/fndfinance
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, final IResponseCallback callback) {
        // Default-source form: the source pair uses the inherited SRC field.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure becomes error code -1003 with a fixed message rather than a
                    // result.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Network errors reach the caller with their original code and text.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/fndfinance",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        {HeaderType.SRC, SRC}
                },
                requestCallback,
                "v2"
        );
    }

    /**
     * 基金local服务 - 基金财务数据 - 发送request请求
     * 请求地址：/fndfinance
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
        // Same flow, but the source pair carries the src argument as given.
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
                "/fndfinance",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        { HeaderType.SRC,src}
                },
                requestCallback,
                "v2"
        );
    }
}
