/*
 * Fetches a fund's risk and return indicators from /fndsubred on the "nf" service as a "v2" call
 * and returns the F10V2Parser result through the caller's IResponseCallback. Each send overload
 * builds an IRequestCallback adapter and token, symbol and source pairs, then calls the inherited
 * get. The only difference is whether the source comes from the inherited SRC field or from an
 * argument.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class FndSubredRequest extends F10Request {
    /**
     * 基金local服务 - 风险收益指标 - 发送request请求
     * 请求地址：/fndsubred
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, final IResponseCallback callback) {
        // The adapter captures the caller's callback; its two methods are the only paths by which
        // results or errors reach it.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are not rethrown: the caller sees code -1003 and a fixed
                    // message.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Transport failures pass through unchanged.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/fndsubred",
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
     * 基金local服务 - 风险收益指标 - 发送request请求
     * 请求地址：/fndsubred
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
        // Identical to the two-argument send, except that the src argument is sent as the source
        // pair.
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
                "/fndsubred",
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
