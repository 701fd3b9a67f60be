/*
 * Requests "api/unionid/mapping" with the same three optional fields as the bind-log request; each
 * goes into the map only when non-empty, and with all three empty the map is empty rather than
 * null.
 */
package com.cylelor.app.http.unionid;

import android.text.TextUtils;

import com.cylelor.app.http.BaseApiRequest;

import java.util.HashMap;

public class UnionIdMappingRequest extends BaseApiRequest {

    private String unionId;
    private String openId;
    private String mobile;

    public UnionIdMappingRequest(String unionId, String openId, String mobile) {
        this.unionId = unionId;
        this.openId = openId;
        this.mobile = mobile;
    }

    @Override
    protected final String getPath() {
        return "unionid/mapping";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Keys match the field names exactly, and values are put in as given, without trimming.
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
