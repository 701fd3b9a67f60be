/*
 * Supplies the cert/sign API name and a fresh parameter map holding the token from getToken plus
 * the key and val given at construction.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class CertSign extends KhRequestParams {

    private String key;
    private String val;

    public CertSign(Context context, String key, String val) {
        super(context);
        this.key = key;
        this.val = val;
    }

    @Override
    protected String getApiName() {
        return "cert/sign";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        // A null or empty value is left out of the map entirely instead of being sent blank.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }

        if (!TextUtils.isEmpty(val)) {
            params.put("val", val);
        }

        return params;
    }
}
