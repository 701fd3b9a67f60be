/*
 * Opens a fund account through api/financial/fund/openTa. fundCode is the only parameter and is
 * included only when non-null and non-empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

//基金开户
public class FundOpenTaRequest extends BaseFinancialRequest {

    private String fundCode;

    public FundOpenTaRequest(String fundCode) {
        this.fundCode = fundCode;
    }

    @Override
    protected String getPath() {
        return "fund/openTa";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.fundCode)) {
            params.put("fundCode", this.fundCode);
        }
        return params;
    }
}
