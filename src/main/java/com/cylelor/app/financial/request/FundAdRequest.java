/*
 * Calls api/financial/fund/ad with no parameters; getParams returns a new empty map each time.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

//基金广告位
public class FundAdRequest extends BaseFinancialRequest {

    public FundAdRequest() {
    }

    @Override
    protected String getPath() {
        return "fund/ad";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
