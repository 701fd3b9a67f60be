/*
 * Requests the sector fund-control ranking list from the "pb" service's /catesorting path and
 * returns a CateSortingResponse parsed by QuoteParser.parseCateRankingList2. Page and item totals
 * are copied from the response headers. The request carries the token and the sort value as the
 * symbol header, plus an optional parameter.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.IResponseCallback;

/**
 * 取得類股資金控盤排行商品列表
 */
public class CateSortingRequest extends Request {

    /**
     * @param sort 類股代碼
     * @param angle 參數，空字串表示不帶參數
     * @param callback 請求成功或失敗回應結果
     * 取得類股資金控盤排行商品列表
     */
    public void send(String sort, String angle, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                // An empty or null body yields a response with a null list and no totals,
                // delivered through callback instead of exception.
                if (httpData.data != null && httpData.data.length() > 0) {
                    CateSortingResponse response = QuoteParser.parseCateRankingList2(httpData.data);
                    response.totalPage = httpData.headers.get("pages");
                    response.totalNumber = httpData.headers.get("totalcount");
                    callback.callback(response);
                } else {
                    CateSortingResponse response = new CateSortingResponse();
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
        // angle must be non-null. An empty string omits the PARAM header; anything else, for
        // example "1", is sent as PARAM alongside the token and symbol headers.
        if (angle.equalsIgnoreCase("")) {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.SYMBOL, sort}};
        } else {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},
                    {HeaderType.SYMBOL, sort},
                    {HeaderType.PARAM, angle}};
        }

        get("pb", "/catesorting", headers, requestCallback, verSion);
    }
}
