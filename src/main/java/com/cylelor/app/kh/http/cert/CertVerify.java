/*
 * Supplies the cert/verify API name and a parameter map whose only possible entry is the token
 * from getToken.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class CertVerify extends KhRequestParams {

    public CertVerify(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "cert/verify";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        // With no token the map comes back empty and the call carries no parameters.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        return params;
    }
}
