/*
 * Calls api/financial/riskLevelMap with no parameters; getParams returns a new empty map on each
 * call.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class RiskLevelMapRequest extends BaseFinancialRequest {

    public RiskLevelMapRequest() {
    }

    @Override
    protected String getPath() {
        return "riskLevelMap";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
