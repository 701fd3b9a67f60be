/*
 * Supplies the login/captcha API name and a map holding only the mobile number given at
 * construction; getApiName is final so subclasses cannot change it.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class LoginCaptcha extends KhRequestParams {

    private String mobile;

    public LoginCaptcha(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    protected final String getApiName() {
        return "login/captcha";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        // No token is added here; a null or empty mobile yields an empty map.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        return params;
    }
}
