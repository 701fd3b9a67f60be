/*
 * Fetches the stock report HTML resource from "/stockreporthtml" as version "v2" and hands the
 * parsed result to the caller's IResponseCallback. Each send overload wraps the caller's callback
 * in an IRequestCallback, builds TOKEN, SYMBOL and SRC headers, and issues the request through the
 * inherited get. That wrapper parses the HTTP body with F10V2Parser and forwards network errors
 * unchanged. The two overloads differ only in where the SRC header value comes from.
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
 * 回传F10V2资料、HTML结构
 *
 */
public class StockReportHtmlRequest extends F10Request {
    /**
     * Uses the class-level SRC value for the SRC header. The header array is built on each call,
     * so AppInfo.token is read when the request is made, not when the object is created.
     */
    public void send(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that F10V2Parser cannot parse as JSON is reported as error -1003. The
                    // caller then sees it through the same exception method as a transport
                    // failure, and its callback method is not called for this response.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        // Each inner pair is a header name followed by its value, and get receives them in this
        // order: token, symbol, source.
        String headerName[][] = {
            {HeaderType.TOKEN, AppInfo.token},
            {HeaderType.SYMBOL, symbol},
            {HeaderType.SRC, SRC}
        };

        get("nf", "/stockreporthtml", headerName, iRequestCallback, "v2");
    }

    /**
     * Same request as the two-argument send, except that the caller supplies the SRC header value
     * instead of the class-level SRC.
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        String headerName[][] = {
            {HeaderType.TOKEN, AppInfo.token},
            {HeaderType.SYMBOL, symbol},
            {HeaderType.SRC, src}
        };

        get("nf", "/stockreporthtml", headerName, iRequestCallback, "v2");
    }
}
