/*
 * Posts a survey answer to api/financial/bank/survey/commit. productCode and answer are each added
 * only when TextUtils.isEmpty is false, so a null or empty value drops its key instead of sending
 * a blank one.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class BankSurveyCommitRequest extends BaseFinancialRequest {

    private String productCode;
    private String answer;

    public BankSurveyCommitRequest(String productCode, String answer) {
        this.productCode = productCode;
        this.answer = answer;
    }

    @Override
    protected String getPath() {
        return "bank/survey/commit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // For example, a code of "A1" with an empty answer gives a map that holds only
        // productCode.
        if (!TextUtils.isEmpty(this.productCode)) {
            params.put("productCode", this.productCode);
        }
        if (!TextUtils.isEmpty(this.answer)) {
            params.put("answer", this.answer);
        }
        return params;
    }
}
