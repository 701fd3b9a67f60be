/*
 * Requests a fund's holder breakdown from /fundshareholding on the "nf" service and returns the
 * F10Parser.parseFundShareHolderInfo result through an IResponseCallback. Each of the three public
 * methods wraps the caller's callback in an IRequestCallback adapter and passes it to the
 * inherited get, together with key/value pairs that begin with AppInfo.token and the symbol. send
 * makes an unversioned request with only those pairs. The sendV2 overloads append a source pair
 * and the "v2" version argument. All three use the same parser, so result handling is identical.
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
 * 基金持有人request
 */
public class FundShareHolderInfoRequest extends F10Request {
    /**
     * 基金local服务 - 基金持有人 - 发送request请求
     * 请求地址：/fundshareholding
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, final IResponseCallback callback) {
        // Unversioned form using get without a version string; no source pair is sent.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseFundShareHolderInfo(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException during parsing becomes error -1003 with a fixed message, so
                    // the caller gets exception instead of callback.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Transport failures are forwarded with their own code and text.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/fundshareholding",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol}
                },
                requestCallback
        );
    }

    /**
     * 基金local服务 - 基金持有人result新版本接口 - 发送request请求
     * 请求地址：/fundshareholding
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // Same parsing; the request adds the inherited SRC as the source and "v2" as the version.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseFundShareHolderInfo(httpData.data));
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
                "/fundshareholding",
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
     * 基金local服务 - 基金持有人result新版本接口 - 发送request请求
     * 请求地址：/fundshareholding
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // The src argument replaces SRC; otherwise this is identical to the two-argument sendV2.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseFundShareHolderInfo(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Same mapping of parse errors to -1003 as the other forms.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                callback.exception(errorCode, errorInfo);
            }
        };

        get("nf",
                "/fundshareholding",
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
