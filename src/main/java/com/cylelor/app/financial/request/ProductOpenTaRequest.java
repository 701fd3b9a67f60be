/*
 * Opens a product account through api/financial/openta, a path directly under the prefix.
 * productCode is included only when non-null and non-empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class ProductOpenTaRequest extends BaseFinancialRequest {

    private String productCode;

    public ProductOpenTaRequest(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getPath() {
        return "openta";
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
