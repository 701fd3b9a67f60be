/*
 * Request for the "fund/prePosition" path; the base request supplies everything else, and this
 * class only adds the path and a fundCode parameter.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class PrePositionRequest extends BaseFinancialRequest {
    private String fundCode;

    public PrePositionRequest(String fundCode) {
        this.fundCode = fundCode;
    }

    @Override
    protected String getPath() {
        return "fund/prePosition";
    }


    @Override
    public HashMap<String,Object> getParams() {
        HashMap<String,Object> params = new HashMap<String, Object>();
        // Null or empty codes are omitted rather than sent as blank values, which leaves the map
        // empty.
        if(!TextUtils.isEmpty(fundCode))
            params.put("fundCode",fundCode);
        return params;
    }
}
