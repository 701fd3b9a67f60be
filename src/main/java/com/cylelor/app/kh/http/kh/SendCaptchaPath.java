/*
 * Builds the "login/captcha" request, whose body holds only the mobile value and, unlike most
 * requests here, no token.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 发送登录验证码
 */
public class SendCaptchaPath extends KhServer {

    private String mobile;

    public SendCaptchaPath(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        // A null or empty mobile yields an empty map rather than a blank field.
        if (!TextUtils.isEmpty(mobile)) {
            bodies.put("mobile", mobile);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "login/captcha";
    }
}
