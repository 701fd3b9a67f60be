/*
 * Fetches the latest recommendation for one strategy via "robo/strategy/recommend/latest".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyRecommendLatestRequest extends RoboRequest {
    private String strategyId;

    public StrategyRecommendLatestRequest(Context context, String strategyId) {
        super(context);
        this.strategyId = strategyId;
    }

    @Override
    protected String getPath() {
        return "strategy/recommend/latest";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The key is always present, holding null if the id was null.
        params.put("strategyId", strategyId);
        return params;
    }
}
