/*
 * Names the security/openaccount/list endpoint and returns a fresh empty parameter map that never
 * includes the token.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class SecurityOpenAccountListRequest extends KhRequestParams {

    public SecurityOpenAccountListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "security/openaccount/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
