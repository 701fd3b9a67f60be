/*
 * Builds the "survey/risk/commit" request: externalBodies adds the inherited token and, for a
 * non-empty answers map, its Gson JSON form as one string under "answer".
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 风险调查-提交
 */
public class SurveyRiskCommitPath extends KhServer {

    private Map<Integer, Long[]> answers;

    public SurveyRiskCommitPath(Context context,Map<Integer, Long[]> answers) {
        super(context);
        this.answers = answers;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }
        if (answers != null && !answers.isEmpty()) {
            // A new Gson instance is made per call. For example, {2=[5]} serialises to {"2":[5]},
            // with the Integer key written as a string. A null or empty map skips this key.
            Gson gson = new Gson();
            String answerStr = gson.toJson(answers);
            bodies.put("answer", answerStr);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "survey/risk/commit";
    }
}
