/*
 * Sends an answer string with device and mobile identifiers to "robo/asset/risk/commit"; each of
 * the three values is sent only when non-empty.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AssetRiskCommitRequest extends RoboRequest {
    private String deviceId;
    private String mobileNo;
    private String answer;
    public AssetRiskCommitRequest(Context context, String deviceId, String mobileNo, String answer) {
        super(context);
        this.deviceId = deviceId;
        this.mobileNo = mobileNo;
        this.answer = answer;
    }

    @Override
    protected String getPath() {
        return "asset/risk/commit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // TextUtils.isEmpty is true for null or zero length, so each failing field is left out and
        // the map holds zero to three keys; for example, deviceId set, mobileNo null and answer
        // empty yields a one-entry map with only deviceId.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(mobileNo)) {
            params.put("mobileNo", mobileNo);
        }
        if (!TextUtils.isEmpty(answer)) {
            params.put("answer", answer);
        }

        return params;
    }
}
