/*
 * Asks "robo/asset/recommend/detail" for one asset's recommendation at a date given as a long.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetRecommendDetailRequest extends RoboRequest {
    private String assetId;
    /**
     * Stored and sent without conversion, so its unit is whatever the caller passes.
     */
    private long recommendDate;

    public AssetRecommendDetailRequest(Context context, String assetId, long recommendDate) {
        super(context);
        this.assetId = assetId;
        this.recommendDate = recommendDate;
    }

    @Override
    protected String getPath() {
        return "asset/recommend/detail";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        // Boxed to a Long in the parameter map.
        params.put("recommendDate", recommendDate);
        return params;
    }
}
