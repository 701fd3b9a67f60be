/*
 * Calls api/financial/products/minev3 with no parameters; getParams builds a new empty map each
 * time.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class ProductMinev3Request extends BaseFinancialRequest {

    public ProductMinev3Request() {
    }

    @Override
    protected String getPath() {
        return "products/minev3";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
