/*
 * Fetches the fund survey from api/financial/fund/survey; getParams always returns a new empty
 * map.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class FundSurveyRequest extends BaseFinancialRequest {

    public FundSurveyRequest() {
    }

    @Override
    protected String getPath() {
        return "fund/survey";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
