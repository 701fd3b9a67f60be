/*
 * Submits a fast redeem to api/financial/cash/fastRedeem. productCode is optional and is dropped
 * when empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashFastRedeemRequest extends BaseFinancialRequest {


    private String productCode;
    private double amount;

    public CashFastRedeemRequest(String productCode, double amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    @Override
    protected String getPath() {
        return "cash/fastRedeem";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.productCode)) {
            params.put("productCode", this.productCode);
        }
        // amount is a primitive double, so it is always sent, boxed as a Double; an amount of 0
        // still goes out as 0.0.
        params.put("amount", this.amount);
        return params;
    }
}
