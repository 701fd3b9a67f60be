/*
 * Requests a strategy's trend from "robo/strategy/trend" with strategyId, a day count and an int
 * isTemplate flag.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

/**
 * StrategyTrendValueRequest uses the same path and keys but adds equals and hashCode; this class
 * keeps identity equality.
 */
public class StrategyTrendRequest extends RoboRequest {
    private String strategyId;
    private int days;
    private int isTemplate;

    public StrategyTrendRequest(Context context, String strategyId, int days, int isTemplate) {
        super(context);
        this.strategyId = strategyId;
        this.days = days;
        this.isTemplate = isTemplate;
    }

    @Override
    protected String getPath() {
        return "strategy/trend";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyId", strategyId);
        params.put("days", days);
        params.put("isTemplate", isTemplate);
        return params;
    }
}
