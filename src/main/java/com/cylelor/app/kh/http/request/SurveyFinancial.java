/*
 * Supplies the survey/financial API name and a map whose only possible entry is the token from
 * getToken.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class SurveyFinancial extends KhRequestParams {

    public SurveyFinancial(Context context) { super(context); }

    /**
     * Declared final, so subclasses cannot point this request at another endpoint.
     */
    @Override
    protected final String getApiName() {
        return "survey/financial";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        // A null or empty token leaves the map empty.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        return params;
    }
}
