/*
 * Requests the sub-path "login/showBroker" with a body built by externalBodies, which holds at
 * most the mobile value given to the constructor.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 查询开通账户的营业部ID
 */
public class LoginShowBrokerPath extends KhServer {

    private String mobile;

    public LoginShowBrokerPath(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();

        // TextUtils.isEmpty is true for both null and "", so without a number the returned map is
        // empty rather than carrying a blank field.
        if (!TextUtils.isEmpty(mobile)) {
            bodies.put("mobile", mobile);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "login/showBroker";
    }
}
