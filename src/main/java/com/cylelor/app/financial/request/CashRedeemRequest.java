/*
 * Submits a cash redeem to api/financial/cash/redeem. Here amount is a String and, like
 * productCode, is sent only when non-empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashRedeemRequest extends BaseFinancialRequest {

    private String productCode;
    private String amount;

    public CashRedeemRequest(String productCode, String amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    @Override
    protected String getPath() {
        return "cash/redeem";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.productCode)) {
            params.put("productCode", this.productCode);
        }
        // A null or empty amount omits the key entirely; "0" is non-empty and is sent.
        if (!TextUtils.isEmpty(this.amount)) {
            params.put("amount", this.amount);
        }
        return params;
    }
}
