/*
 * Supplies the survey/financial/commit API name and a map holding the token from getToken and the
 * answers map serialized to a JSON string with Gson.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;
import java.util.Map;

public class SurveyFinancialCommit extends KhRequestParams {

    private Map<Integer, Long[]> answers;

    public SurveyFinancialCommit(Context context, Map<Integer, Long[]> answers) {
        super(context);
        this.answers = answers;
    }

    @Override
    protected final String getApiName() {
        return "survey/financial/commit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // A null or empty answers map sends no answer entry; otherwise Gson writes Integer keys as
        // JSON object names, so a map of 1 to [3, 4] becomes {"1":[3,4]}.
        if (this.answers != null && !this.answers.isEmpty()) {
            params.put("answer", new com.google.gson.Gson().toJson(this.answers));
        }

        return params;
    }
}
