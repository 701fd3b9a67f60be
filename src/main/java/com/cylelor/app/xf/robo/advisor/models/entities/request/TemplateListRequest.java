/*
 * Lists templates via "robo/template/list", with no parameters.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class TemplateListRequest extends RoboRequest {
    public TemplateListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return "template/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Returns a fresh empty map, unlike AssetRiskQuestionRequest, which returns null.
        return new HashMap<>();
    }
}
