/*
 * Calls api/financial/products/hasExchangeFund with an empty parameter map, so only the base
 * class's user-name header is sent.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class ProductHasExchangeFundRequest extends BaseFinancialRequest {

    public ProductHasExchangeFundRequest() {
    }

    @Override
    protected String getPath() {
        return "products/hasExchangeFund";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
