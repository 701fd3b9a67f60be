/*
 * Builds survey/risk/confirm parameters from a contract number, a check-sign value and the token,
 * each added only when non-empty.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class RiskConfirmRequest extends KhRequestParams {

    private String contractNo;

    private String checkSign;

    public RiskConfirmRequest(Context context, String contractNo, String checkSign) {
        super(context);
        this.contractNo = contractNo;
        this.checkSign = checkSign;
    }

    @Override
    protected final String getApiName() {
        return "survey/risk/confirm";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(contractNo)) {
            params.put("contractNo", contractNo);
        }

        if (!TextUtils.isEmpty(checkSign)) {
            // The key is all lower case, checksign, while the field is checkSign, so renaming the
            // field does not change what is sent.
            params.put("checksign", checkSign);
        }
        return params;
    }
}
