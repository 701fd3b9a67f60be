/*
 * Requests a company's share change information from "/sharechange" and passes the result of
 * F10Parser.parseStockShareChangeInfo to an IResponseCallback. All three methods follow one
 * pattern: wrap the caller's callback in an IRequestCallback, build header name/value pairs, then
 * call the inherited get. send omits both the SRC header and a version argument. The sendV2 forms
 * request "v2", taking SRC either from the class-level value or from the caller. A JSONException
 * during parsing becomes error -1003, and network errors are forwarded with their original code
 * and message.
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
 * 回传公司股本变动讯息
 */

public class StockShareChangeInfoRequest extends F10Request {

    /**
     * Sends only token and symbol, through the get overload that takes no version argument.
     */
    public void send(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockShareChangeInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The stack trace is printed, and the caller is then told of the failure as
                    // -1003 instead of receiving a parsed result.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        // AppInfo.token is read here on each call, so a token updated between calls is picked up
        // by the next request.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
        };

        get("nf", "/sharechange", headerName, m_IRequestCallback);
    }

    /**
     * Same endpoint and parser as send, but it requests version "v2" and adds the class-level SRC
     * header.
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockShareChangeInfo(data.data));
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

        // Header order is token, symbol, source.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC}
        };

        get("nf", "/sharechange", headerName, m_IRequestCallback, "v2");
    }

    /**
     * Same as the two-argument sendV2, except that the SRC header carries the caller's src.
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockShareChangeInfo(data.data));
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

        get("nf", "/sharechange", headerName, m_IRequestCallback, "v2");
    }


}
