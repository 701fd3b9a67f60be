/*
 * Supplies the login/broker parameters from one broker mobile number. No token is read, so the map
 * is either empty or holds only brokerMobile.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class LoginBrokerRequest extends KhRequestParams {

    private String brokerMobile;
    public LoginBrokerRequest(Context context, String brokerMobile) {
        super(context);
        this.brokerMobile = brokerMobile;
    }

    @Override
    protected final String getApiName() {
        return "login/broker";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(brokerMobile)) {
            params.put("brokerMobile", brokerMobile);
        }

        return params;
    }
}
