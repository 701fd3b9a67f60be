/*
 * Sends one GET per call and hands either the parsed answer or an error code to the caller's
 * IResponseCallback. The inner IRequestCallback is the bridge: its success branch parses the body
 * text, and its exception branch passes transport errors through unchanged.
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
 * Top ten holders of tradable shares of a stock: fetches /topliquidshareholder and parses it with F10Parser.parseTopLiquidShareHolder.
 */
public class TopLiquidShareHolderRequest extends F10Request {

    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // A JSONException from the parser becomes code -1003 with a fixed message, so
                    // bad JSON still reaches the caller's exception method.
                    callback.callback(F10Parser.parseTopLiquidShareHolder(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        // AppInfo.token is read when send runs, not when the answer arrives.
        String[][] headers = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol}
        };

        get("nf", "/topliquidshareholder", headers, requestCallback);
    }
}
