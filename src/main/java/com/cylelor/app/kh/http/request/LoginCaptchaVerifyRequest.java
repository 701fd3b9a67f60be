/*
 * Builds the login/captcha/verify parameters by copying up to seven values out of a LoginParams,
 * each under a key matching its getter name. The token is never read here. A null LoginParams, or
 * one whose values are all null or empty, yields an empty map.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;
import com.jalvirex.mobile.account.open.api.request.model.LoginParams;

import java.util.HashMap;

public class LoginCaptchaVerifyRequest extends KhRequestParams {

    /**
     * Read on every getParams call rather than copied at construction.
     */
    private LoginParams captchaInfo;
    public LoginCaptchaVerifyRequest(Context context, LoginParams captchaInfo) {
        super(context);
        this.captchaInfo = captchaInfo;
    }

    @Override
    protected final String getApiName() {
        return "login/captcha/verify";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (captchaInfo != null) {
            // Each getter is called twice, once for the check and once for the value, so it needs
            // to return the same value both times for the check to hold.
            if (!TextUtils.isEmpty(captchaInfo.getMobile())) {
                params.put("mobile", captchaInfo.getMobile());
            }
            if (!TextUtils.isEmpty(captchaInfo.getCaptcha())) {
                params.put("captcha", captchaInfo.getCaptcha());
            }
            if (!TextUtils.isEmpty(captchaInfo.getBroker())) {
                params.put("broker", captchaInfo.getBroker());
            }
            if (!TextUtils.isEmpty(captchaInfo.getOpenId())) {
                params.put("openId", captchaInfo.getOpenId());
            }
            if (!TextUtils.isEmpty(captchaInfo.getUnionId())) {
                params.put("unionId", captchaInfo.getUnionId());
            }
            if (!TextUtils.isEmpty(captchaInfo.getBankSiteNo())) {
                params.put("bankSiteNo", captchaInfo.getBankSiteNo());
            }
            if (!TextUtils.isEmpty(captchaInfo.getChannel())) {
                params.put("channel", captchaInfo.getChannel());
            }
        }

        return params;
    }
}
