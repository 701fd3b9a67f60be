/*
 * Builds the parameters for the office/all endpoint, whose name differs from the class name, from
 * the token and an optional hangAuth value. Each key is omitted when its value is null or empty.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class OfficeListRequest extends KhRequestParams {
    private String hangAuth;

    public OfficeListRequest(Context context, String hangAuth) {
        super(context);
        this.hangAuth = hangAuth;
    }

    @Override
    protected final String getApiName() {
        return "office/all";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(hangAuth)) {
            params.put("hangAuth", hangAuth);
        }

        return params;
    }
}
