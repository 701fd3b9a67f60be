/*
 * Sends a strategyIds String and a mobile number to "robo/strategy/update".
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class StrategyUpdateByIdsRequest extends RoboRequest {
    private String strategyIds;
    private String mobileNo;

    /**
     * Takes strategyIds before mobileNo, the reverse of StrategyUpdateRequest, which hits the same
     * path with the same keys.
     */
    public StrategyUpdateByIdsRequest(Context context, String strategyIds, String mobileNo) {
        super(context);
        this.strategyIds = strategyIds;
        this.mobileNo = mobileNo;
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
