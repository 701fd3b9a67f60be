/*
 * Supplies the survey/risk parameters: only the token, left out when null or empty, so with no
 * token the map is empty. getApiName is final here, so a subclass cannot change the endpoint.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class RiskSurveyRequest extends KhRequestParams {

    public RiskSurveyRequest(Context context) {
        super(context);
    }

    @Override
    protected final String getApiName() {
        return "survey/risk";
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
