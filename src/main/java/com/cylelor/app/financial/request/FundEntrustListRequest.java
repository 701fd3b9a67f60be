/*
 * Lists fund entrusts from api/financial/fund/entrust/list. fundCode, start and end are each
 * optional and are sent only when TextUtils.isEmpty is false.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class FundEntrustListRequest extends BaseFinancialRequest {

    private String fundCode;
    private String start;
    private String end;

    public FundEntrustListRequest(String fundCode, String start, String end) {
        this.fundCode = fundCode;
        this.start = start;
        this.end = end;
    }

    @Override
    protected String getPath() {
        return "fund/entrust/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.fundCode)) {
            params.put("fundCode", this.fundCode);
        }
        // For example, a fund code with an empty start and an end of "X" gives a map of fundCode
        // and end only; all three empty gives an empty map.
        if (!TextUtils.isEmpty(this.start)) {
            params.put("start", this.start);
        }
        if (!TextUtils.isEmpty(this.end)) {
            params.put("end", this.end);
        }
        return params;
    }
}
