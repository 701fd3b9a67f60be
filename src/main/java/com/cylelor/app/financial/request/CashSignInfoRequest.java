/*
 * Requests sign information from api/financial/cash/signinfo. productCode is included only when it
 * is neither null nor empty; otherwise no parameters are sent.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashSignInfoRequest extends BaseFinancialRequest {

    private String productCode;

    public CashSignInfoRequest(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getPath() {
        return "cash/signinfo";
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
