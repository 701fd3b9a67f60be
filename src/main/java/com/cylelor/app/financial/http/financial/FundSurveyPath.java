/*
 * Builds the request for "fund/survey"; it needs no input and returns an empty body map.
 */
package com.cylelor.app.financial.http.financial;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class FundSurveyPath extends FinancialServer {


    @Override
    protected String getSubPath() {
        return "fund/survey";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return new HashMap<>();
    }
}
