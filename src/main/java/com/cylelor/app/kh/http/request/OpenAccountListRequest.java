/*
 * Names the contract/openaccount/list endpoint and always returns a new empty parameter map
 * without reading the token.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class OpenAccountListRequest extends KhRequestParams {
    public OpenAccountListRequest(Context context) {
        super(context);
    }

    @Override
    protected final String getApiName() {
        return "contract/openaccount/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
