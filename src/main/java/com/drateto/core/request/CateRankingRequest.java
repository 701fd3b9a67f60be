/*
 * Requests a ranked list of products in a sector from the "pb" service, at a caller-chosen path
 * such as those in CateRankingType. It hands the parsed CateRankingResponse to the caller, with
 * paging totals taken from the response headers.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.CateRankingResponse;
import com.drateto.core.response.IResponseCallback;

/**
 * 取得類股排行商品列表
 */
public class CateRankingRequest extends Request {

    /**
     * @param path 路徑
     * @param align 類股代碼
     * @param sort 參數，"-1" 表示不帶參數
     * @param callback 請求成功或失敗回應結果
     * 取得類股排行商品列表
     */
    public void send(String path, String align, final String sort, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                // A null or empty body is not an error: the caller gets a response whose list is
                // null and whose page and count fields are left unset.
                if (httpData.data != null && httpData.data.length() > 0) {
                    CateRankingResponse response = QuoteParser.parseCateRankingList(httpData.data);
                    // Paging totals come from the "pages" and "totalcount" response headers, not
                    // from the parsed body.
                    response.totalPage = httpData.headers.get("pages");
                    response.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(response);
                } else {
                    CateRankingResponse response = new CateRankingResponse();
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
        // sort must be non-null. The value "-1" drops the PARAM header entirely, so only two
        // headers are sent; any other value is sent as PARAM, giving three headers.
        if (sort.equalsIgnoreCase("-1")) {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, align}};
        } else {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, align},
                    {HeaderType.PARAM, sort}};
}
        get("pb", path, headers, requestCallback, verSion);
    }
}
