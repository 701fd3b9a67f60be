/*
 * Requests fund distribution data from the /fnddividend path on the "nf" service and hands the
 * parsed result to an IResponseCallback. Each of the three public methods wraps the caller's
 * callback in an IRequestCallback adapter, builds key/value pairs from AppInfo.token and the
 * symbol, and passes both to the inherited get. The plain send makes an unversioned call with just
 * those two pairs. Both sendV2 overloads add a source pair and the "v2" version argument. Success
 * goes through F10V2Parser.parseF10V2, and parse failures and transport errors both end in
 * callback.exception.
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
 * Declares no fields; every call builds its own adapter and pair array, and the token is read from
 * AppInfo at that moment.
 */
public class FndDivideEndRequest extends F10Request {
    /**
     * 基金local服务 - 基金分配数据 - 发送request请求
     * 请求地址：/fnddividend
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, final IResponseCallback callback) {
        // The adapter is the only link between the network layer and the caller: its callback
        // turns raw HttpData into the parsed object, and its exception passes failures through.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from parsing is reported as code -1003 with a fixed message,
                    // so the caller gets an error instead of a result and never sees the exception
                    // itself.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Transport errors keep the code and text given by the network layer.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/fnddividend",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol}
                },
                requestCallback
        );
    }

    /**
     * 基金local服务 - 基金分配数据 - 发送request请求
     * 请求地址：/fnddividend
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // Same adapter as send; this overload differs only in the request it builds, adding a
        // source pair taken from the inherited SRC field and the "v2" version argument.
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
                "/fnddividend",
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
     * 基金local服务 - 基金分配数据 - 发送request请求
     * 请求地址：/fnddividend
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // The caller-supplied src replaces the inherited SRC value; everything else matches the
        // two-argument sendV2.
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
                "/fnddividend",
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
