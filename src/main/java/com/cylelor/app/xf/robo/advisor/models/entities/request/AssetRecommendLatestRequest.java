/*
 * Fetches the latest recommendation for one asset via "robo/asset/recommend/latest", sending only
 * its assetId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetRecommendLatestRequest extends RoboRequest {
    private String assetId;
    public AssetRecommendLatestRequest(Context context, String assetId) {
        super(context);
        this.assetId = assetId;
    }

    @Override
    protected String getPath() {
        return "asset/recommend/latest";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The key is always present, even when the id is null.
        params.put("assetId", assetId);
        return params;
    }
}
