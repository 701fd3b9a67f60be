/*
 * Describes the "robo/asset/add" call, carrying a template id, a fund amount and a mobile number;
 * RoboRequest supplies the URL, the token header and the "robo/" prefix.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import java.util.HashMap;

public class AssetAddRequest extends RoboRequest {
    private String templateId;
    private double fund;
    private String mobileNo;

    public AssetAddRequest(Context context, String templateId, double fund, String mobileNo) {
        super(context);
        this.templateId = templateId;
        this.fund = fund;
        this.mobileNo = mobileNo;
    }

    @Override
    protected String getPath() {
        return "asset/add";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("templateId", templateId);
        // The double is boxed to a Double; all three keys are put even when a String is null.
        params.put("fund", fund);
        params.put("mobileNo", mobileNo);
        return params;
    }
}
