/*
 * Builds the "survey/financial" request, whose body holds only the inherited token when present.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 金融常识评测
 */
public class SurveyFinancialPath extends KhServer {

    public SurveyFinancialPath(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        // Without a token the returned map is empty, since no other field is added here.
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "survey/financial";
    }
}
