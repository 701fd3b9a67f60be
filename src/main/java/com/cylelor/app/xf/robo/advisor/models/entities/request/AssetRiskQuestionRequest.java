/*
 * Calls "robo/asset/risk/question" and needs nothing but the Context.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetRiskQuestionRequest extends RoboRequest {

    public AssetRiskQuestionRequest(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return "asset/risk/question";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Returns null, not an empty map, so consumers of getParams see null here.
        return null;
    }
}
