/*
 * Requests a single stock's report from "/stockreport" and returns it parsed by
 * F10Parser.parseStockReport through an IResponseCallback. send uses the get overload with no
 * version argument and sends only TOKEN and SYMBOL headers. Both sendV2 forms request version "v2"
 * and add an SRC header. Each method wraps the caller's callback in an IRequestCallback that
 * converts a JSONException into error -1003 and forwards network errors as received.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 回传个股资料
 * 
 */
public class StockReportRequest extends F10Request {

    /**
     * Sends only token and symbol, with no SRC header. The version is left to the four-argument
     * get overload.
     */
    public void send(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockReport(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures surface as -1003, so callers handle them in the same
                    // exception method as transport errors rather than receiving a result.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        // The trailing comma after the last pair is legal in a Java array initializer and does not
        // add an empty header.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
        };

        get("nf", "/stockreport", headerName, m_IRequestCallback);
    }


    /**
     * Uses the class-level SRC value. Call the three-argument sendV2 to send a different source.
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockReport(data.data));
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

        // The array is built on each call, so AppInfo.token is read when the request is made. The
        // headers go in the order token, symbol, source.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        };

        get("nf", "/stockreport", headerName, m_IRequestCallback, "v2");
    }

    /**
     * Same request as the two-argument sendV2, with the SRC header value taken from the caller.
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockReport(data.data));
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

        get("nf", "/stockreport", headerName, m_IRequestCallback, "v2");
    }


}
