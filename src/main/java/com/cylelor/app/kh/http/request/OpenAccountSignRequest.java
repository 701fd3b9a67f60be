/*
 * Supplies the contract/openaccount/sign parameters. The request carries no data of its own, so
 * the map holds only the token and is empty when the token is null or empty.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class OpenAccountSignRequest extends KhRequestParams {

    public OpenAccountSignRequest(Context context) {
        super(context);
    }

    @Override
    protected final String getApiName() {
        return "contract/openaccount/sign";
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
