/*
 * Supplies the parameters for the queue-application call. It names the video/applyQueue API for
 * KhRequestParams, and the params map holds only the token, which is left out when getToken
 * returns null or empty, so the map is then empty.
 */
package com.jalvirex.mobile.account.lineup;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

/**
 * 申请排队
 */
public class ApplyQueueRequest extends KhRequestParams {
    public ApplyQueueRequest(Context context) {
        super(context);
    }

    @Override
    protected final String getApiName() {
        return "video/applyQueue";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }
}
