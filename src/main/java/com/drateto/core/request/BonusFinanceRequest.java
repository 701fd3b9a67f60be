/*
 * Fetches dividend data for a symbol from "/dividend" and turns the body into a result with
 * F10Parser.parseBonusFinanceInfo. All three methods share the same callback adapter shape. A
 * parsed result goes to the caller, a JSONException becomes code -1003 with a fixed message, and
 * network errors pass through. send calls get with only token and symbol and no version argument;
 * both sendV2 overloads add a source pair and pass "v2".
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
 * 配股
 */
public class BonusFinanceRequest extends F10Request {

    /**
     * 配股
     *
     * @param symbol
     * @param callback
     */
    public void send(String symbol, final IResponseCallback callback) {
        // This variant sends neither a source pair nor a version argument to get.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // The parser sees the raw data.data text. Only JSONException from it is
                    // caught, so other exceptions are not turned into an exception callback.
                    callback.callback(F10Parser.parseBonusFinanceInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                // Transport errors keep their own code and message.
                callback.exception(code, message);
            }
        };

        get("nf", "/dividend",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol}
                }, requestCallback);
    }

    /**
     * 配股
     *
     * @param symbol
     * @param callback
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        // Uses the inherited SRC value for the source pair and passes "v2" to get.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseBonusFinanceInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        get("nf", "/dividend",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        {HeaderType.SRC, SRC}
                }, requestCallback, "v2");
    }

    /**
     * 配股
     *
     * @param symbol
     * @param src      - 语言类型
     * @param callback
     */
    public void sendV2(String symbol, String src, final IResponseCallback callback) {
        // Same request as the other sendV2, except the caller's src replaces SRC. Passing the
        // value SRC holds makes the two calls send identical pairs.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10Parser.parseBonusFinanceInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "\u5e94\u7b54\u4fe1\u606f\u5904\u7406\u5931\u8d25");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        get("nf", "/dividend",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.SYMBOL, symbol},
                        {HeaderType.SRC, src}
                }, requestCallback, "v2");
    }
}
