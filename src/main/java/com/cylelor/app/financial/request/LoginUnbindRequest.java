/*
 * Unbinds a login through api/financial/login/unbind. userName is the only parameter and is sent
 * only when it is neither null nor empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class LoginUnbindRequest extends BaseFinancialRequest {

    private String userName;

    public LoginUnbindRequest(String userName) {
        this.userName = userName;
    }

    @Override
    protected String getPath() {
        return "login/unbind";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.userName)) {
            params.put("userName", this.userName);
        }
        return params;
    }
}
