/*
 * Calls api/financial/bjhg/share with no parameters; getParams builds a fresh empty map on each
 * call.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class BjhgShareRequest extends BaseFinancialRequest {

    @Override
    protected String getPath() {
        return "bjhg/share";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
