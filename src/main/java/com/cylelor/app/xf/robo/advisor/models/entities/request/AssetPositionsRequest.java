/*
 * Builds the "robo/asset/positions" call for one asset, sending only its assetId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetPositionsRequest extends RoboRequest {
    private String assetId;
    public AssetPositionsRequest(Context context, String assetId) {
        super(context);
        this.assetId = assetId;
    }

    @Override
    protected String getPath() {
        return "asset/positions";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // A new map is made on each call, so a caller may change the result without affecting
        // later calls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        return params;
    }
}
