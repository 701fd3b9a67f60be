/*
 * Sends a mobile number and a strategyIds String to "robo/strategy/update", with both keys put
 * even when null.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyUpdateRequest extends RoboRequest {
    private String strategyIds;
    private String mobileNo;

    /**
     * Takes mobileNo first, then strategyIds, the reverse of StrategyUpdateByIdsRequest; both are
     * Strings, so swapped arguments still compile.
     */
    public StrategyUpdateRequest(Context context, String mobileNo, String strategyIds) {
        super(context);
        this.mobileNo = mobileNo;
        this.strategyIds = strategyIds;
    }

    @Override
    protected String getPath() {
        return "strategy/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategyIds", strategyIds);
        params.put("mobileNo", mobileNo);
        return params;
    }
}
