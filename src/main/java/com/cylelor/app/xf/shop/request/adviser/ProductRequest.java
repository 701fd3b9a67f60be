/*
 * Requests the appstockocean/product endpoint with an empty parameter map; the URL and auth header
 * come from BaseAdviserRequest.
 */
package com.cylelor.app.xf.shop.request.adviser;

import java.util.HashMap;

/**
 * appstockocean/product 请求
 */
public class ProductRequest extends BaseAdviserRequest {

    @Override
    protected String getApiPath() {
        return "appstockocean/product";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
