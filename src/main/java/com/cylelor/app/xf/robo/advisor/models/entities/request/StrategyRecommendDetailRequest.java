/*
 * Asks "robo/strategy/recommend/detail" for one strategy's recommendation at a date held as a
 * long.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyRecommendDetailRequest extends RoboRequest {
    private String strategyId;
    /**
     * Sent without conversion, so its unit is whatever the caller supplies.
     */
    private long recommendDate;

    public StrategyRecommendDetailRequest(Context context, String strategyId, long recommendDate) {
        super(context);
        this.strategyId = strategyId;
        this.recommendDate = recommendDate;
    }

    @Override
    protected String getPath() {
        return "strategy/recommend/detail";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategyId);
        // Boxed to a Long in the map.
        params.put("recommendDate", recommendDate);
        return params;
    }
}
