/*
 * Supplies the risk/evaluation parameters, which hold only the token and are empty when none is
 * available. Its endpoint differs from the survey/risk path used by RiskSurveyRequest.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class RiskEvaluationRequest extends KhRequestParams {
    public RiskEvaluationRequest(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "risk/evaluation";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }
        return params;
    }
}
