/*
 * Fetches the "/shnumber" data for one symbol and hands the caller the result of
 * F10Parser.parseShareHolderHistoryInfo. Each of the three methods builds a one-off
 * IRequestCallback that parses the body and forwards network errors unchanged. They differ only in
 * the headers and API version they send.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class ShareHolderHistoryInfoRequest extends F10Request {
    /**
     * Sends only the token and symbol headers and calls get without a version argument.
     */
    public void send(String symbol, final IResponseCallback callback) {
        IRequestCallback cc = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {

                try {
                    callback.callback(F10Parser.parseShareHolderHistoryInfo(data.data));
                } catch (JSONException e) {
                    // A body that fails JSON parsing is reported as error -1003 with a fixed
                    // message instead of a partial result.
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                // Transport failures pass through with their own code and message.
                callback.exception(errorCode, message);
            }
        };

        String[][] header = {{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL,  symbol}};

        get("nf", "/shnumber", header, cc);
    }

    /**
     * Adds the inherited SRC value as a header and requests version "v2".
     */
    public void sendV2(String symbol, final IResponseCallback callback) {
        IRequestCallback cc = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {

                try {
                    callback.callback(F10Parser.parseShareHolderHistoryInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };

        String[][] header = {{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL,  symbol}, {HeaderType.SRC, SRC}};

        get("nf", "/shnumber", header, cc, "v2");
    }

    /**
     * Same as the other sendV2, except the SRC header comes from tokenSRC instead of the inherited
     * field.
     */
    public void sendV2(String symbol, String tokenSRC, final IResponseCallback callback) {
        IRequestCallback cc = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {

                try {
                    callback.callback(F10Parser.parseShareHolderHistoryInfo(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003,"应答信息处理失败");
                }
            }

            @Override
            public void exception(int errorCode, String message) {
                callback.exception(errorCode, message);
            }
        };

        String[][] header = {{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL,  symbol}, {HeaderType.SRC, tokenSRC}};

        get("nf", "/shnumber", header, cc, "v2");
    }
}
