/*
 * Queries "robo/asset/risk" for a device and mobile number, leaving out either identifier when it
 * is null or empty.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AssetRiskRequest extends RoboRequest {
    private String deviceId;
    private String mobileNo;
    public AssetRiskRequest(Context context, String deviceId, String mobileNo) {
        super(context);
        this.deviceId = deviceId;
        this.mobileNo = mobileNo;
    }

    @Override
    protected String getPath() {
        return "asset/risk";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // With both identifiers empty the result is an empty map, not null; setting only mobileNo
        // yields a single entry.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(mobileNo)) {
            params.put("mobileNo", mobileNo);
        }
        return params;
    }
}
