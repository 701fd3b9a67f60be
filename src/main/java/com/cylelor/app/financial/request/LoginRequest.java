/*
 * Sends credentials to api/financial/login. userName and password are each added only when
 * non-empty, so a blank field is left out of the map rather than sent as an empty value.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class LoginRequest extends BaseFinancialRequest {
    
    private String userName;
    private String password;

    public LoginRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected String getPath() {
        return "login";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.userName)) {
            params.put("userName", this.userName);
        }
        if (!TextUtils.isEmpty(this.password)) {
            params.put("password", this.password);
        }
        return params;
    }
}
