/*
 * Requests institutional rating forecasts for a symbol from /forecastrating on the "nf" service
 * and delivers the F10Parser.parseForecastRating result to an IResponseCallback. The three public
 * methods share one pattern: wrap the caller's callback in an IRequestCallback adapter, build
 * key/value pairs starting with AppInfo.token and the symbol, and pass them to the inherited get.
 * send issues an unversioned request with only those two pairs. The sendV2 overloads add a source
 * pair and the "v2" version argument, taking the source from the inherited SRC field or from the
 * caller.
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
 * Declares no fields; all request data comes from the arguments, AppInfo and the parent class.
 */
public class ForecastRatingRequest extends F10Request {
    /**
     * mops服务 - 机构评级预测 - 发送request请求
     * 请求地址：/forecastrating
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, final IResponseCallback callback) {
        // Unversioned form: it sends no source pair and calls get without a version string.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseForecastRating(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that parseForecastRating cannot read as JSON yields code -1003 with a
                    // fixed message instead of a result.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Errors from the network layer are passed on unchanged.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/forecastrating",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol}
                },
                requestCallback
        );
    }

    /**
     * mops服务 - 机构评级预测 - 发送request请求
     * 请求地址：/forecastrating
     * 请求方式：get
     *
     * @param symbol   symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // Same adapter; the request now carries SRC as its source pair and "v2" as the version.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseForecastRating(httpData.data));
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
                "/forecastrating",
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
     * mops服务 - 机构评级预测 - 发送request请求
     * 请求地址：/forecastrating
     * 请求方式：get
     *
     * @param symbol   symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // The src argument overrides the inherited SRC; otherwise this matches the two-argument
        // sendV2.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseForecastRating(httpData.data));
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
                "/forecastrating",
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
