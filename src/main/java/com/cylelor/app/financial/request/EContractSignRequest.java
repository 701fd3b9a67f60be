/*
 * Signs an electronic contract through api/financial/econtract/sign. productCode is added only
 * when non-empty; a null or empty code gives an empty parameter map.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class EContractSignRequest extends BaseFinancialRequest {

    private String productCode;

    public EContractSignRequest(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getPath() {
        return "econtract/sign";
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
