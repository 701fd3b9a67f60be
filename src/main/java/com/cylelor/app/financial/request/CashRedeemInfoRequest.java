/*
 * Requests redeem information from api/financial/cash/redeeminfo. productCode is added only when
 * it is non-null and non-empty; otherwise the parameter map stays empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashRedeemInfoRequest extends BaseFinancialRequest {

    private String productCode;

    public CashRedeemInfoRequest(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getPath() {
        return "cash/redeeminfo";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.productCode)) {
            params.put("productCode", this.productCode);
        }
        return params;
    }
}
