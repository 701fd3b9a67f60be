/*
 * Calls api/financial/products/worthy with no parameters; getParams always returns a fresh empty
 * map.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class ProductWorthyRequest extends BaseFinancialRequest {

    public ProductWorthyRequest() {
    }

    @Override
    protected String getPath() {
        return "products/worthy";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
