/*
 * Supplies the cert/update API name and a fresh map holding the token from getToken, the certId
 * under cert_id and the key given at construction.
 */
package com.cylelor.app.kh.http.cert;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class CertUpdate extends KhRequestParams {

    private String certId;
    private String key;

    public CertUpdate(Context context, String certId, String key) {
        super(context);
        this.certId = certId;
        this.key = key;
    }

    @Override
    protected String getApiName() {
        return "cert/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // An empty or null certId is omitted rather than sent as a blank cert_id; the same rule
        // holds for token and key.
        if (!TextUtils.isEmpty(certId)) {
            params.put("cert_id", certId);
        }

        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }

        return params;
    }
}
