/*
 * Requests the "overdue" path through BaseFinancialRequest instead of MessageRequest, so the full
 * address is whatever that base builds around it; productCode is sent only when non-empty.
 */
package com.cylelor.app.http.message;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class OverdueRequest extends BaseFinancialRequest {

    private String productCode;

    public OverdueRequest(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected final String getPath() {
        return "overdue";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(productCode)) {
            params.put("productCode", productCode);
        }
        return params;
    }

}
