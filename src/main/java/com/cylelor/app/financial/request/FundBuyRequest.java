/*
 * Submits a fund purchase to api/financial/fund/buy. fundCode is dropped when empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

//基金买入
public class FundBuyRequest extends BaseFinancialRequest {

    private String fundCode;
    private double amount;

    public FundBuyRequest(String fundCode, double amount) {
        this.fundCode = fundCode;
        this.amount = amount;
    }

    @Override
    protected String getPath() {
        return "fund/buy";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.fundCode)) {
            params.put("fundCode", this.fundCode);
        }
        // amount is a primitive double and is always added, so a zero amount is still sent as 0.0.
        params.put("amount", this.amount);
        return params;
    }
}
