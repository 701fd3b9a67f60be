/*
 * Submits a cash sign to api/financial/cash/sign with up to three optional parameters, each sent
 * only when non-empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class CashSignRequest extends BaseFinancialRequest {

    private String productCode;
    private String amount;
    private String dueActionCode;

    /**
     * The two-argument form leaves dueActionCode null, so getParams omits that key.
     */
    public CashSignRequest(String productCode, String amount) {
        this.productCode = productCode;
        this.amount = amount;
    }

    public CashSignRequest(String productCode, String amount, String dueActionCode) {
        this.productCode = productCode;
        this.amount = amount;
        this.dueActionCode = dueActionCode;
    }

    @Override
    protected String getPath() {
        return "cash/sign";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.productCode)) {
            params.put("productCode", this.productCode);
        }
        if (!TextUtils.isEmpty(this.amount)) {
            params.put("amount", this.amount);
        }
        // For example, a call made with ("A1", "100") gives a map of only productCode and amount;
        // passing "" as the third argument gives the same map.
        if (!TextUtils.isEmpty(this.dueActionCode)) {
            params.put("dueActionCode", this.dueActionCode);
        }
        return params;
    }
}
