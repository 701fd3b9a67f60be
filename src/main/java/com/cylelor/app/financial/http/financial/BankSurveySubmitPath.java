/*
 * Builds the request for "bank/survey/commit" from productCode and answer; each is checked on its
 * own, so the body may hold both, one or neither.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class BankSurveySubmitPath extends FinancialServer {

    private String productCode;

    private String answer;

    public BankSurveySubmitPath(String productCode, String answer) {
        this.productCode = productCode;
        this.answer = answer;
    }

    @Override
    protected String getSubPath() {
        return "bank/survey/commit";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(productCode)) {
            bodies.put("productCode", productCode);
        }
        // As with productCode, a null or "" answer is left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(answer)) {
            bodies.put("answer", answer);
        }
        return bodies;
    }

}
