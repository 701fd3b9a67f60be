/*
 * Requests one page of a strategy's recommendation dates from "robo/strategy/recommend/dateList",
 * chosen by pageNumber and pageSize.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyRecommendDateListRequest extends RoboRequest {
    private String strategyId;
    private int pageNumber;
    private int pageSize;

    public StrategyRecommendDateListRequest(Context context, String strategyId, int pageNumber, int pageSize) {
        super(context);
        this.strategyId = strategyId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected String getPath() {
        return "strategy/recommend/dateList";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategyId);
        // Both ints are boxed to Integer and passed as given; zero or negative page values are not
        // checked here.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        return params;
    }
}
