/*
 * Builds the query that exchanges an authorization code for a WeChat access token, reading the app
 * id and secret through DeviceInfo.getMetaData with the given Context.
 */
package com.cylelor.ifc.android.social.wx.model.entity.oauth;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.utilities.device.DeviceInfo;

import java.util.HashMap;

public class AccessTokenRequest extends WxBaseRequest {
    private String code;

    public AccessTokenRequest(Context context, String code) {
        super(context);
        this.code = code;
    }

    @Override
    protected final String getEndpoint() {
        return "oauth2/access_token";
    }

    @Override
    public final HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", DeviceInfo.getMetaData(getContext(), "WX_APP_ID"));
        params.put("secret", DeviceInfo.getMetaData(getContext(), "WX_APP_SECRET"));
        params.put("grant_type", "authorization_code");
        // A null or empty code leaves the key out entirely instead of sending a blank value.
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        return params;
    }
}
