/*
 * Requests an asset's trend from "robo/asset/trend" using assetId, a day count and an int
 * isTemplate flag. It overrides equals and hashCode so requests with matching method, headers and
 * parameters are interchangeable as keys in hash-based collections.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.format.FormatUtils;

import java.util.HashMap;

public class AssetTrendValueRequest extends RoboRequest {
    private String assetId;
    private int days;
    private int isTemplate;

    public AssetTrendValueRequest(Context context, String assetId, int days, int isTemplate) {
        super(context);
        this.assetId = assetId;
        this.days = days;
        this.isTemplate = isTemplate;
    }

    @Override
    protected String getPath() {
        return "asset/trend";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("assetId", assetId);
        params.put("days", days);
        params.put("isTemplate", isTemplate);
        return params;
    }

    @Override
    public boolean equals(Object obj) {
        // Since && binds tighter than ||, identity returns true at once; otherwise the other
        // object must be this class and match on method plus the FormatUtils.toQueryString forms
        // of headers and params. Headers are rebuilt from the current user's token, so equality
        // can change across login or logout; the Context is not compared.
        return this == obj || obj instanceof AssetTrendValueRequest
                && getMethod().equals(((AssetTrendValueRequest)obj).getMethod())
                && FormatUtils.toQueryString(getHeaders()).equals(FormatUtils.toQueryString(((AssetTrendValueRequest)obj).getHeaders()))
                && FormatUtils.toQueryString(getParams()).equals(FormatUtils.toQueryString(((AssetTrendValueRequest)obj).getParams()));
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the three parts that equals compares, so equal requests hash alike;
        // overflow simply wraps.
        return getMethod().hashCode()
                + FormatUtils.toQueryString(getHeaders()).hashCode()
                + FormatUtils.toQueryString(getParams()).hashCode();
    }
}
