/*
 * Builds the "survey/interview" request, whose body holds only the inherited token when present.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 风险调查-面试信息
 */
public class SurveyInterviewPath extends KhServer {

    public SurveyInterviewPath(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        // Without a token the returned map is empty, since this class adds no other field.
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "survey/interview";
    }
}
