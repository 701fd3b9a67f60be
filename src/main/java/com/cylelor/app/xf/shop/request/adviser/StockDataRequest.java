/*
 * Builds the appstockocean/stockData request for a date, with two independent paging pairs (the s
 * pair and the b pair) and the user's mobile from ShopLoginHelper.
 */
package com.cylelor.app.xf.shop.request.adviser;

import com.cylelor.app.xf.shop.session.ShopLoginHelper;

import java.util.HashMap;

/**
 * appstockocean/stockData 请求
 */
public class StockDataRequest extends BaseAdviserRequest {

    private String date;
    private int sCurrentPage, sPageSize, bCurrentPage, bPageSize;

    public StockDataRequest(String date, int sCurrentPage, int sPageSize, int bCurrentPage, int bPageSize) {
        this.date = date;
        this.sCurrentPage = sCurrentPage;
        this.sPageSize = sPageSize;
        this.bCurrentPage = bCurrentPage;
        this.bPageSize = bPageSize;
    }

    @Override
    protected String getApiPath() {
        return "appstockocean/stockData";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("date", date);
        // A pair is sent as decimal strings only when both values are zero or more; otherwise both
        // are sent as empty strings. For example, (0, 20) sends "0" and "20", while (-1, 20) sends
        // "" and "".
        if (sCurrentPage >=0 && sPageSize >= 0) {
            params.put("sCurrentPage", String.valueOf(sCurrentPage));
            params.put("sPageSize", String.valueOf(sPageSize));
        } else {
            params.put("sCurrentPage", "");
            params.put("sPageSize", "");
        }
        if (bCurrentPage >=0 && bPageSize >= 0) {
            params.put("bCurrentPage", String.valueOf(bCurrentPage));
            params.put("bPageSize", String.valueOf(bPageSize));
        } else {
            params.put("bCurrentPage", "");
            params.put("bPageSize", "");
        }
        // getMobile yields an empty string when no login component is registered.
        params.put("mobile",ShopLoginHelper.getMobile());
        return params;
    }
}
