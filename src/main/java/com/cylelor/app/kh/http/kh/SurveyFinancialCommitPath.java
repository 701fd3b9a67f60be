/*
 * Builds the "survey/financial/commit" request: externalBodies adds the inherited token and, when
 * answers has entries, the whole map serialised by Gson into one JSON string under "answer".
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交金融常识评测信息
 */
public class SurveyFinancialCommitPath extends KhServer {

    private Map<Integer, Long[]> answers;

    public SurveyFinancialCommitPath(Context context,Map<Integer, Long[]> answers) {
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
            Gson gson = new Gson();
            // Gson writes the Integer keys as JSON strings, so {1=[10,11], 2=[20]} becomes
            // {"1":[10,11],"2":[20]}. A null or empty map sends no answer key at all.
            String answerStr = gson.toJson(answers);
            bodies.put("answer", answerStr);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "survey/financial/commit";
    }
}
