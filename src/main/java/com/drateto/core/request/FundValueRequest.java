/*
 * Fetches fund net value performance from /fndnav on the "nf" service, always as a "v2" call, and
 * returns the F10V2Parser result through an IResponseCallback. Both send overloads wrap the
 * callback in an IRequestCallback adapter and call the inherited get with token, symbol and source
 * pairs. The only difference is whether the source is the inherited SRC field or the src argument.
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
 * 基金净值表现
 * */
public class FundValueRequest extends F10Request {

    /**
     * 基金 - 基金净值表现 - 发送request请求
     * 请求地址：/fndnav
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, final IResponseCallback callback) {
        // Default-source form: SRC from the parent fills the source pair.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // The raw body in httpData.data goes straight to parseF10V2; only a
                    // JSONException from it is caught here.
                    callback.callback(F10V2Parser.parseF10V2(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON yields code -1003 and a fixed message rather than a result.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Network errors pass through with their original code and text.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/fndnav",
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
     * 基金 - 基金净值表现 - 发送request请求
     * 请求地址：/fndnav
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
        // Same request, with the caller's src as the source.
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
                "/fndnav",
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
