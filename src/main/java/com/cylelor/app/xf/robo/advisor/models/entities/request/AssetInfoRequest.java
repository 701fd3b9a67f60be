/*
 * Builds the "robo/template/asset/info" call with one assetId parameter; URL, header and method
 * come from RoboRequest.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetInfoRequest extends RoboRequest {
    private String assetId;
    public AssetInfoRequest(Context context, String assetId) {
        super(context);
        this.assetId = assetId;
    }

    @Override
    protected String getPath() {
        return "template/asset/info";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Put unconditionally, so a null assetId shows up as a null value under its key.
        params.put("assetId", assetId);
        return params;
    }
}
