/*
 * Builds the query that renews a WeChat access token from a refresh token, sending the same app id
 * and secret as the code exchange but with grant_type refresh_token.
 */
package com.cylelor.ifc.android.social.wx.model.entity.oauth;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.utilities.device.DeviceInfo;

import java.util.HashMap;

public class RefreshTokenRequest extends WxBaseRequest {
    private String refreshToken;

    public RefreshTokenRequest(Context context, String refreshToken) {
        super(context);
        this.refreshToken = refreshToken;
    }

    @Override
    protected final String getEndpoint() {
        return "oauth2/refresh_token";
    }

    @Override
    public final HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", DeviceInfo.getMetaData(getContext(), "WX_APP_ID"));
        params.put("secret", DeviceInfo.getMetaData(getContext(), "WX_APP_SECRET"));
        params.put("grant_type", "refresh_token");
        // A null or empty token leaves out the refresh_token key, so the request goes out without
        // it rather than with a blank value.
        if (!TextUtils.isEmpty(refreshToken)) {
            params.put("refresh_token", refreshToken);
        }
        return params;
    }
}
