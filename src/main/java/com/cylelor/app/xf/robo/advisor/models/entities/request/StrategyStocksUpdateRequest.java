/*
 * Sends caller-built parameters to "robo/strategy/stocks/update".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyStocksUpdateRequest extends RoboRequest {
    private HashMap<String, Object> params;
    public StrategyStocksUpdateRequest(Context context, HashMap<String, Object> params) {
        super(context);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return "strategy/stocks/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Returns the constructor's map itself, so later caller changes show here.
        return params;
    }
}
