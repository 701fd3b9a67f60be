/*
 * Runs an eligibility check at api/financial/eligible/check. type and code are independent
 * optional parameters: each is sent only when non-empty, so either one, both or neither may
 * appear.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class EligibleCheckRequest extends BaseFinancialRequest {

    private String type;
    private String code;

    public EligibleCheckRequest(String type, String code) {
        this.type = type;
        this.code = code;
    }

    @Override
    protected String getPath() {
        return "eligible/check";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.type)) {
            params.put("type", this.type);
        }
        if (!TextUtils.isEmpty(this.code)) {
            params.put("code", this.code);
        }
        return params;
    }
}
