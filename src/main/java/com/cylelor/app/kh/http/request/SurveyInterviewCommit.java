/*
 * Supplies the survey/interview/commit API name and a map holding the token from getToken and the
 * answers serialized to one JSON string by Gson.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;
import java.util.Map;

public class SurveyInterviewCommit extends KhRequestParams {

    private Map<Integer, Long[]> answers;

    public SurveyInterviewCommit(Context context, Map<Integer, Long[]> answers) {
        super(context);
        this.answers = answers;
    }

    @Override
    protected final String getApiName() {
        return "survey/interview/commit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // A null or empty answers map sends no answer entry; otherwise each Integer key becomes a
        // JSON object name, so 2 mapped to [7] is sent as {"2":[7]}.
        if (this.answers != null && !this.answers.isEmpty()) {
            params.put("answer", new com.google.gson.Gson().toJson(this.answers));
        }

        return params;
    }

}
