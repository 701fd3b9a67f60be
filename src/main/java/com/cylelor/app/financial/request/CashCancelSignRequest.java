/*
 * Cancels a cash sign at api/financial/cash/cancelSign. The single productCode parameter is added
 * only when non-empty, so a null or empty code sends no parameters at all.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashCancelSignRequest extends BaseFinancialRequest {

    private String productCode;

    public CashCancelSignRequest(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getPath() {
        return "cash/cancelSign";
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
