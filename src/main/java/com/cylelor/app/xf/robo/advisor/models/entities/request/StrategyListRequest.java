/*
 * Lists strategies through "robo/strategy/list", narrowed by mobile number when one is given.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class StrategyListRequest extends RoboRequest {
    private String mobileNo;
    public StrategyListRequest(Context context, String mobileNo) {
        super(context);
        this.mobileNo = mobileNo;
    }

    @Override
    protected String getPath() {
        return "strategy/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty mobileNo leaves the key out, so getParams then returns an empty map.
        if (!TextUtils.isEmpty(mobileNo)) {
            params.put("mobileNo", mobileNo);
        }
        return params;
    }
}
