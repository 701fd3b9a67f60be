/*
 * Supplies the account/idCardInfo parameters. They hold only the token and are empty when no token
 * is available.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class IdCardInfoRequest extends KhRequestParams {

    public IdCardInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "account/idCardInfo";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }
        return params;
    }
}
