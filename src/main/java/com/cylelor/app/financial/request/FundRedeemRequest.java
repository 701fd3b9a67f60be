/*
 * Submits a fund redeem to api/financial/fund/redeem. fundCode is optional and is dropped when
 * empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

//基金赎回
public class FundRedeemRequest extends BaseFinancialRequest {

    private String fundCode;
    private double amount;

    public FundRedeemRequest(String fundCode, double amount) {
        this.fundCode = fundCode;
        this.amount = amount;
    }

    @Override
    protected String getPath() {
        return "fund/redeem";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.fundCode)) {
            params.put("fundCode", this.fundCode);
        }
        // amount is a primitive double and is always sent, so 0 is sent as 0.0.
        params.put("amount", this.amount);
        return params;
    }
}
