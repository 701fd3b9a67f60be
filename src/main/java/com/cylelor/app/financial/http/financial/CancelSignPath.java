/*
 * Builds the request for "cash/cancelSign", with productCode as its only possible body entry.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class CancelSignPath extends FinancialServer {

    private String productCode;

    public CancelSignPath(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getSubPath() {
        return "cash/cancelSign";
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
