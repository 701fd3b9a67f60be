/*
 * Builds the request for "fund/commitSurvey" from an int fundRiskLevel and an answer string.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class FundSurveySubmitPath extends FinancialServer {


    private int fundRiskLevel;

    private String answer;

    public FundSurveySubmitPath(int fundRiskLevel, String answer) {
        this.fundRiskLevel = fundRiskLevel;
        this.answer = answer;
    }

    @Override
    protected String getSubPath() {
        return "fund/commitSurvey";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // fundRiskLevel is an int, so it is always sent, boxed to Integer; 0 is sent as 0, with no
        // range check.
        bodies.put("fundRiskLevel", fundRiskLevel);

        // Only answer is optional: a null or "" answer leaves the key out.
        if (!TextUtils.isEmpty(answer)) {
            bodies.put("answer", answer);
        }
        return bodies;
    }

}
