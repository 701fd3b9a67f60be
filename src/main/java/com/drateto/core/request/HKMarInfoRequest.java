/*
 * Requests /hkmarinfo data under route key "pb" with only the token header and the extra argument
 * "v1". The parsed response, or null, is then passed to the caller's callback, and transport
 * errors pass straight through.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.HKMarInfoResponse;
import com.drateto.core.response.IResponseCallback;

/**
 * 香港市场的行情状态。
 */
public class HKMarInfoRequest extends Request {
    /** 地址 */
    private final static String name = "/hkmarinfo";

    public void send(final IResponseCallback callback) {
        IRequestCallback httpCallback = new IRequestCallback() {

            @Override
            public void exception(int type, String message) {
                callback.exception(type, message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(HttpData data) {
                // A null or empty body skips parsing and yields a null response, so callers must
                // handle null. Parsing here runs without a JSON catch.
                if (data.data != null && data.data.length() > 0) {
                    HKMarInfoResponse response = QuoteParser.parseHKMarInfo(data.data);
                    callback.callback(response);
                } else {
                    callback.callback(null);
                }
            }
        };
        get("pb", name, new String[][] {
            {
                HeaderType.TOKEN, AppInfo.token
            }
        }, httpCallback, "v1");
    }
}
