/*
 * Builds the "survey/interview/commit" request: the body gets the inherited token and, if answers
 * is non-null and non-empty, the map turned into a single JSON string by Gson under "answer".
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交面试信息
 */
public class SurveyInterviewCommitPath extends KhServer {

    private Map<Integer, Long[]> answers;

    public SurveyInterviewCommitPath(Context context,Map<Integer, Long[]> answers) {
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
            // Keys become JSON object names, so answers {3=[7, 8]} is sent as the string
            // {"3":[7,8]}. A null or empty map leaves "answer" out entirely.
            Gson gson = new Gson();
            String answerStr = gson.toJson(answers);
            bodies.put("answer", answerStr);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "survey/interview/commit";
    }
}
