/*
 * Submits a fund survey to api/financial/fund/commitSurvey.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class FundCommitSurveyRequest extends BaseFinancialRequest {

    private int fundRiskLevel;
    private String answer;

    public FundCommitSurveyRequest(int fundRiskLevel, String answer) {
        this.fundRiskLevel = fundRiskLevel;
        this.answer = answer;
    }

    @Override
    protected String getPath() {
        return "fund/commitSurvey";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // fundRiskLevel is a primitive int, so it is always sent, even when 0; only answer is
        // skipped when null or empty.
        params.put("fundRiskLevel", this.fundRiskLevel);
        if (!TextUtils.isEmpty(this.answer)) {
            params.put("answer", this.answer);
        }
        return params;
    }
}
