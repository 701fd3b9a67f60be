package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.format.FormatUtils;

import java.util.HashMap;

/**
 * Requests a strategy's trend from "robo/strategy/trend", the same path and keys as
 * StrategyTrendRequest, but with equals and hashCode based on method, headers and parameters so
 * matching requests count as one key in hash-based collections.
 */
public class StrategyTrendValueRequest extends RoboRequest {
    private String strategyId;
    private int days;
    private int isTemplate;

    public StrategyTrendValueRequest(Context context, String strategyId, int days, int isTemplate) {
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

    @Override
    public boolean equals(Object obj) {
        // With && binding tighter than ||, identity short-circuits to true; otherwise the other
        // object must be this class and match the method plus FormatUtils.toQueryString forms of
        // headers and params. A StrategyTrendRequest never equals this one, and the Context is
        // ignored.
        return this == obj || obj instanceof StrategyTrendValueRequest
                && getMethod().equals(((StrategyTrendValueRequest)obj).getMethod())
                && FormatUtils.toQueryString(getHeaders()).equals(FormatUtils.toQueryString(((StrategyTrendValueRequest)obj).getHeaders()))
                && FormatUtils.toQueryString(getParams()).equals(FormatUtils.toQueryString(((StrategyTrendValueRequest)obj).getParams()));
    }

    @Override
    public int hashCode() {
        // Sums the three hashes compared in equals; as headers come from the current user, the
        // hash can shift after login changes.
        return getMethod().hashCode()
                + FormatUtils.toQueryString(getHeaders()).hashCode()
                + FormatUtils.toQueryString(getParams()).hashCode();
    }
}
