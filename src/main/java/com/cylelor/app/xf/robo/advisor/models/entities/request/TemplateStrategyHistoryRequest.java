/*
 * Sends caller-built parameters to "robo/template/strategy/history".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class TemplateStrategyHistoryRequest extends RoboRequest {
    private HashMap<String, Object> params;
    public TemplateStrategyHistoryRequest(Context context, HashMap<String, Object> params) {
        super(context);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return "template/strategy/history";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Returns the constructor's map itself, so later caller changes are reflected.
        return params;
    }
}
