/*
 * Fetches historical fund value series from /fndnavindex on the "nf" service as a "v2" call,
 * parsing the body with F10Parser.parseFundValue instead of the generic F10V2 parser. Both send
 * overloads take a symbol and a type, pack them with AppInfo.token and a source into key/value
 * pairs, and hand those plus an IRequestCallback adapter to the inherited get. The adapter turns a
 * parsed result into callback.callback and any JSON or transport failure into callback.exception.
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
 * 基金历史信息值数据
 */
public class FndNavIndexRequest extends F10Request {
    /**
     * 基金 - 基金历史信息值列表/fndnavindex - 发送request请求
     * 请求地址：/fndnavindex
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, String type, final IResponseCallback callback) {
        // In this overload the source pair is the fixed literal "g" rather than the inherited SRC,
        // so callers cannot change it here.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseFundValue(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from parseFundValue maps to -1003 with a fixed message.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Network errors are forwarded with their original code and text.
                callback.exception(errorCode, errorInfo);
            }
        };


        get("nf",
                "/fndnavindex",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        {HeaderType.TYPE, type},
                        {HeaderType.SRC, "g"}
                },
                requestCallback,
                "v2"
        );
    }



    /**
     * 基金 - 基金历史信息值列表/fndnavindex - 发送request请求
     * 请求地址：/fndnavindex
     * 请求方式：get
     *
     * @param symbol   基金symbol
     * @param callback 网络异步回调
     */
    public void send(String symbol, String type, String src, final IResponseCallback callback) {
        // Four-argument form: the src argument fills the source pair, so passing "g" builds the
        // same request as the three-argument send.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseFundValue(httpData.data));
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
                "/fndnavindex",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        {HeaderType.TYPE, type},
                        {HeaderType.SRC, src}
                },
                requestCallback,
                "v2"
        );
    }


}
