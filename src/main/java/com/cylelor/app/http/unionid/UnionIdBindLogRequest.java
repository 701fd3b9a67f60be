/*
 * Requests "api/unionid/bind/log" with unionId, openId and mobile, each put into the map only when
 * non-empty; the checks are independent, so any subset may be sent and the map may be empty.
 */
package com.cylelor.app.http.unionid;

import android.text.TextUtils;

import com.cylelor.app.http.BaseApiRequest;

import java.util.HashMap;

public class UnionIdBindLogRequest extends BaseApiRequest {

    private String unionId;
    private String openId;
    private String mobile;

    public UnionIdBindLogRequest(String unionId, String openId, String mobile) {
        this.unionId = unionId;
        this.openId = openId;
        this.mobile = mobile;
    }

    @Override
    protected final String getPath() {
        return "unionid/bind/log";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // A new map is built on every call, so a caller that changes it affects no later call.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionId", unionId);
        }
        if (!TextUtils.isEmpty(openId)) {
            params.put("openId", openId);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        return params;
    }

}
