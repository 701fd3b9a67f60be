/*
 * Requests /importantnotice data for a symbol under route key "nf". All three senders follow one
 * pattern: wrap the caller's callback, parse the body with F10Parser.parseBigEventNotification,
 * pass transport errors through and turn JSON failures into code -1003. They differ only in the
 * header pairs and the version argument given to the inherited get.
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
 * 查询重大事件提醒
 */
public class ImportantnoticeRequest extends F10Request {

    /** 地址 */
    private final static String name = "/importantnotice";

    /**
     * 发送请求
     * 
     * @param symbol 代码
     * @param callback 回调
     */
    public void send(final String symbol, final IResponseCallback callback) {
        // The plain send carries only token and symbol headers and passes no version argument,
        // unlike the two v2 senders.
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                // Transport errors reach the caller untouched, keeping the type and message as
                // received.
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    // Only the body is parsed; the response headers are not used.
                    callback.callback(F10Parser.parseBigEventNotification(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure still reaches the caller, as code -1003 with a fixed
                    // message, after the stack trace is printed.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };
        get("nf", name, new String[][] {
                {
                    HeaderType.TOKEN, AppInfo.token
                },
                {
                    HeaderType.SYMBOL, symbol
                },

        }, httpCallback);
    }

    /**
     * 发送v2请求
     * 
     * @param symbol 代码
     * @param callback 回调
     */
    public void sendV2(final String symbol, final IResponseCallback callback) {
        // This variant adds an SRC header filled from the inherited SRC value and passes "v2" as
        // the version argument.
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseBigEventNotification(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The error mapping matches send, so callers can treat v1 and v2 failures
                    // alike.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };
        get("nf", name, new String[][] {
                {
                    HeaderType.TOKEN, AppInfo.token
                },
                {
                    HeaderType.SYMBOL, symbol
                },
                {
                    HeaderType.SRC, SRC
                },

        }, httpCallback, "v2");
    }

    /**
     * 发送v2请求
     * 
     * @param symbol 代码
     * @param src src参数
     * @param callback 回调
     */
    public void sendV2(final String symbol, final String src, final IResponseCallback callback) {
        // Identical to the two-argument sendV2, except that the caller's src replaces the
        // inherited SRC value in the SRC header.
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseBigEventNotification(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };
        get("nf", name, new String[][] {
                {
                    HeaderType.TOKEN, AppInfo.token
                },
                {
                    HeaderType.SYMBOL, symbol
                },
                {
                    HeaderType.SRC, src
                },

        }, httpCallback, "v2");
    }
}
