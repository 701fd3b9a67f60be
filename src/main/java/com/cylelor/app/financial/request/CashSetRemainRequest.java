/*
 * Sets the remaining amount through api/financial/cash/setremain. productCode and amount are both
 * Strings, and each is added only when TextUtils.isEmpty is false.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashSetRemainRequest extends BaseFinancialRequest {

    private String productCode;
    private String amount;

    public CashSetRemainRequest(String productCode, String amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    @Override
    protected String getPath() {
        return "cash/setremain";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.productCode)) {
            params.put("productCode", this.productCode);
        }
        // With a code but a null amount, the request carries only productCode.
        if (!TextUtils.isEmpty(this.amount)) {
            params.put("amount", this.amount);
        }
        return params;
    }
}
