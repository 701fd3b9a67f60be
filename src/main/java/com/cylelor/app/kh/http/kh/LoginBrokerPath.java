/*
 * Describes the api/login/broker request, which sends a mobile number.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class LoginBrokerPath extends KhServer {

    private String mobile;

    public LoginBrokerPath(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            // The number goes out under "brokerMobile", and only when it is non-empty. No token is
            // sent.
            bodies.put("brokerMobile", mobile);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "login/broker";
    }
}
