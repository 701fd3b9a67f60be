/*
 * Supplies the cert/submit API name and a fresh map holding the token from getToken, the userId
 * under user_id and the key given at construction.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class CertSubmit extends KhRequestParams {

    private String userId;
    private String key;

    public CertSubmit(Context context, String userId, String key) {
        super(context);
        this.userId = userId;
        this.key = key;
    }

    @Override
    protected String getApiName() {
        return "cert/submit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // The field userId is sent under the snake_case name user_id; like the other entries it is
        // skipped when null or empty.
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }

        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }

        return params;
    }
}
