/*
 * Builds the query that fetches a WeChat user profile; unlike the token requests it sends no app
 * credentials, only the access token and open id.
 */
package com.cylelor.ifc.android.social.wx.model.entity.oauth;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class UserInfoRequest extends WxBaseRequest {
    private String accessToken;
    private String openId;

    public UserInfoRequest(Context context, String accessToken, String openId) {
        super(context);
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    protected final String getEndpoint() {
        return "userinfo";
    }

    @Override
    public final HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Each value is added only when non-empty, so a missing token or id gives a request
        // without that key.
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("access_token", accessToken);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("openid", openId);
        }
        return params;
    }
}
