/*
 * Fetches the stocks of one strategy via "robo/strategy/stocks", sending only its strategyId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyStocksRequest extends RoboRequest {
    private String strategyId;
    public StrategyStocksRequest(Context context, String strategyId) {
        super(context);
        this.strategyId = strategyId;
    }

    @Override
    protected String getPath() {
        return "strategy/stocks";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Put unconditionally, so a null id is sent as a null value.
        params.put("strategyId", strategyId);
        return params;
    }
}
