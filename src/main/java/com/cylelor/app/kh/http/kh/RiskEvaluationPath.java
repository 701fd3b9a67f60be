/*
 * Builds the "risk/evaluation" request, whose body holds only the inherited token when one is
 * present.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 问卷信息
 */
public class RiskEvaluationPath extends KhServer {

    public RiskEvaluationPath(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        // A null or empty token leaves the map empty. getSubPath is not final here, so a subclass
        // may override the path.
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }
        return bodies;
    }

    @Override
    protected String getSubPath() {
        return "risk/evaluation";
    }
}
