/*
 * Supplies the video/userInfo API name and a parameter map whose only possible entry is the token
 * returned by getToken.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class VideoUserInfo extends KhRequestParams {

    public VideoUserInfo(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "video/userInfo";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        // A null or empty token leaves the returned map empty.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        return params;
    }
}
