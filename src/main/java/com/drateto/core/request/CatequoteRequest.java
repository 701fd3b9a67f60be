/*
 * Requests sector quotes from the "pb" service's /catequote path for one sector code. It returns a
 * CatequoteResponse parsed by QuoteParser.parseCatequoteList, with paging totals taken from the
 * "pages" and "totalcount" response headers.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.CatequoteResponse;
import com.drateto.core.response.IResponseCallback;

/**
 * 類股報價
 */
public class CatequoteRequest extends Request {

    /**
     * @param symbol 類股代碼
     * @param param 參數，"-1" 表示不帶參數
     * @param callback 請求成功或失敗回應結果
     * 類股報價
     */
    public void send(String symbol, String param, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                // An empty or null body produces a response with a null list and unset totals,
                // delivered through callback rather than exception.
                if (httpData.data != null && httpData.data.length() > 0) {
                    CatequoteResponse response = QuoteParser.parseCatequoteList(httpData.data);
                    response.totalPage = httpData.headers.get("pages");
                    response.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(response);
                } else {
                    CatequoteResponse response = new CatequoteResponse();
                    response.list = null;
                    callback.callback(response);
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };
        String[][] headers ;
        // param must be non-null. "-1" means no PARAM header, so only the token and symbol are
        // sent; for example, param "-1" sends two headers and any other value sends three.
        if (param.equalsIgnoreCase("-1")) {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, symbol}};
        } else {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, symbol},
                    {HeaderType.PARAM, param}};
        }

        get("pb", "/catequote", headers, requestCallback, verSion);
    }
}
