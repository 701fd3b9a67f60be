/*
 * Calls api/financial/products/index with an empty parameter map.
 */
package com.cylelor.app.financial.request;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

//理财首页
public class ProductsIndexRequest extends BaseFinancialRequest {

    @Override
    protected String getPath() {
        return "products/index";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<String, Object>();
    }
}
