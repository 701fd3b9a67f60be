/*
 * Requests a company's share capital information from "/newsharechange" and delivers the result of
 * F10Parser.parseStockShareInfo to an IResponseCallback. Each method wraps the caller's callback
 * in an IRequestCallback, builds the headers, and calls the inherited get. send passes only TOKEN
 * and SYMBOL with no version argument. Both sendV2 forms request "v2" and add SRC from the
 * class-level value or from the caller. JSON parse errors reach the caller as code -1003, and
 * transport errors keep their own code and message.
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
 * 回传公司股本讯息
 */
public class StockShareInfoRequest extends F10Request {

    /**
     * Sends token and symbol only, and leaves the version to the four-argument get overload.
     */
    public void send(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockShareInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from parseStockShareInfo is reported as -1003, so the
                    // caller's callback method is not called for this response.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        // The array is rebuilt on every call, so AppInfo.token is read at request time.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol}
        };

        get("nf", "/newsharechange", headerName, m_IRequestCallback);
    }


    /**
     * Adds the class-level SRC header and requests version "v2" on the same "/newsharechange"
     * path.
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockShareInfo(data.data));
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
                {HeaderType.SRC, SRC}
        };

        get("nf", "/newsharechange", headerName, m_IRequestCallback, "v2");
    }

    /**
     * Same request as the two-argument sendV2, with the caller's src. The header array is passed
     * inline rather than through a local variable, in the same token, symbol, source order.
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback m_IRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockShareInfo(data.data));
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

        get("nf", "/newsharechange", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src}
        }, m_IRequestCallback, "v2");
    }

}
