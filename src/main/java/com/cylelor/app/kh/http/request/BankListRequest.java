/*
 * Supplies the trade/bank/list parameters, which are either empty or hold only the token.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class BankListRequest extends KhRequestParams {

    /**
     * When false, getParams never reads the token and returns an empty map.
     */
    private boolean withToken;

    public BankListRequest(Context context, boolean withToken) {
        super(context);
        this.withToken = withToken;
    }

    @Override
    protected final String getApiName() {
        return "trade/bank/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (withToken) {
            String token = getToken();
            // If withToken is set but no token is available, the map is still empty.
            if(!TextUtils.isEmpty(token)){
                params.put("token", token);
            }
        }
        return params;
    }
}
