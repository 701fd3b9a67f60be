/*
 * Builds the request for "econtract/sign", with productCode as its only possible body entry.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class SignEContractPath extends FinancialServer {

    private String productCode;

    public SignEContractPath(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getSubPath() {
        return "econtract/sign";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // The key is added only when productCode is neither null nor ""; otherwise the returned
        // map is empty.
        if (!TextUtils.isEmpty(productCode)) {
            bodies.put("productCode", productCode);
        }
        return bodies;
    }

}
