/*
 * Builds the request for sub path "bank/survey", whose body holds at most one entry, productCode.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class BankSurveyPath extends FinancialServer {

    private String productCode;

    public BankSurveyPath(String productCode) {
        this.productCode = productCode;
    }

    @Override
    protected String getSubPath() {
        return "bank/survey";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // TextUtils.isEmpty is true for null and for "", so either one leaves productCode out and
        // the map comes back empty; a string of spaces is still sent.
        if (!TextUtils.isEmpty(productCode)) {
            bodies.put("productCode", productCode);
        }
        return bodies;
    }

}
