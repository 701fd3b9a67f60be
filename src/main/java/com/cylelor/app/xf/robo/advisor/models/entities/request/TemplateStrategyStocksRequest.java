/*
 * Fetches the stocks of one strategy through "robo/template/strategy/stocks", sending only its
 * strategyId.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class TemplateStrategyStocksRequest extends RoboRequest {
    private String strategyId;
    public TemplateStrategyStocksRequest(Context context, String strategyId) {
        super(context);
        this.strategyId = strategyId;
    }

    @Override
    protected String getPath() {
        return "template/strategy/stocks";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Put unconditionally, so a null id appears as a null value.
        params.put("strategyId", strategyId);
        return params;
    }
}
