/*
 * Requests one page of an asset's recommendation dates through "robo/asset/recommend/dateList",
 * with the page picked by pageNumber and pageSize.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetRecommendDateListRequest extends RoboRequest {
    private String assetId;
    private int pageNumber;
    private int pageSize;

    public AssetRecommendDateListRequest(Context context, String assetId, int pageNumber, int pageSize) {
        super(context);
        this.assetId = assetId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected String getPath() {
        return "asset/recommend/dateList";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        // Both ints are boxed to Integer and passed as given; nothing here checks their range, so
        // zero or negative values reach the map unchanged.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        return params;
    }
}
