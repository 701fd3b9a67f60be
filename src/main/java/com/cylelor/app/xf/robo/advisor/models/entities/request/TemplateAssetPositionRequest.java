/*
 * Sends caller-built parameters to "robo/template/asset/position".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class TemplateAssetPositionRequest extends RoboRequest {
    private HashMap<String, Object> params;
    public TemplateAssetPositionRequest(Context context, HashMap<String, Object> params) {
        super(context);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return "template/asset/position";
    }

    @Override
    public HashMap<String, Object> getParams() {

        // Returns the constructor's map itself, so later caller changes are reflected.
        return params;
    }
}
