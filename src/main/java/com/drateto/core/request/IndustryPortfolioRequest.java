/*
 * Requests /fndindustryportfolio data for a symbol under route key "nf", passing the inherited
 * F10Version as the version argument and parsing replies with F10V2Parser.parseF10V2. The two
 * overloads differ in how the header pairs are built.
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
 * 行业组合
 */
public class IndustryPortfolioRequest extends F10Request {

    /** 地址 */
    private final static String name = "/fndindustryportfolio";

    /**
     * The header pairs here come from the inherited getCommand(symbol) rather than a literal
     * array, so F10Request decides their content.
     */
    public void send(final String symbol, final IResponseCallback callback) {
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException is reported as code -1003, so the caller still receives
                    // either a result or an error.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }
        };
        get("nf", name, getCommand(symbol), httpCallback, F10Version);
    }

    /**
     * Builds the token, symbol and SRC header pairs explicitly, with the caller's src as the SRC
     * value, and uses the same F10Version argument.
     */
    public void send(final String symbol, final String src, final IResponseCallback callback) {
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                // Transport errors are forwarded as received.
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                try {
                    callback.callback(F10V2Parser.parseF10V2(data.data));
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
                }

        }, httpCallback, F10Version);
    }
}
