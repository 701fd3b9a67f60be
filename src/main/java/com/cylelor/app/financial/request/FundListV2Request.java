/*
 * Calls api/financial/fund/listV2 with no parameters; getParams returns a fresh empty map on each
 * call.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class FundListV2Request extends BaseFinancialRequest {

    public FundListV2Request() {
    }

    @Override
    protected String getPath() {
        return "fund/listV2";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
