/*
 * Requests institutional annual forecasts for a symbol from /forecastyear on the "nf" service and
 * returns the F10Parser.parseForecastInfo result through an IResponseCallback. Every public method
 * builds an IRequestCallback adapter around the caller's callback and hands it to the inherited
 * get, along with key/value pairs led by AppInfo.token and the symbol. send makes an unversioned
 * two-pair request. The sendV2 overloads add a source pair and pass "v2", differing only in
 * whether the source is the inherited SRC or a value from the caller.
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
 * Declares no fields; the token is read from AppInfo when each request is built.
 */
public class ForecastyearRequest extends F10Request {

    /**
     * mops服务 - 机构年度预测 - 发送request请求
     * 请求地址：/forecastyear
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, final IResponseCallback callback) {
        // All three methods parse with parseForecastInfo, so every form hands the caller the same
        // kind of result.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseForecastInfo(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON parse failures are reported as -1003 with a fixed message; the stack
                    // trace is only printed.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Transport errors reach the caller with their original code and text.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/forecastyear",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol}
                },
                requestCallback
        );
    }


    /**
     * mops服务 - 机构年度预测 - 发送request请求
     * 请求地址：/forecastyear
     * 请求方式：get
     *
     * @param symbol   symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // Versioned form, with the inherited SRC as the source pair.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseForecastInfo(httpData.data));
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
                "/forecastyear",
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
     * mops服务 - 机构年度预测 - 发送request请求
     * 请求地址：/forecastyear
     * 请求方式：get
     *
     * @param symbol   symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // The caller's src replaces SRC; the rest is the same as the two-argument sendV2.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseForecastInfo(httpData.data));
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
                "/forecastyear",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        {HeaderType.SRC, src}
                },
                requestCallback,
                "v2"
        );
    }

}
