/*
 * Describes the api/login/captcha/verify request. It copies the mobile number, captcha and up to
 * five optional identifiers from LoginParams into the body. No stored token is sent.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.jalvirex.mobile.account.open.api.request.model.LoginParams;

import java.util.HashMap;

public class KhLoginPath extends KhServer {

    /**
     * May be null, which sends an empty body.
     */
    private LoginParams params;

    public KhLoginPath(Context context, LoginParams params) {
        super(context);
        this.params = params;
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        // Each of the seven fields is added only when non-empty and keeps its LoginParams name as
        // the key. For example, params with only mobile and captcha set give a two-entry body.
        if (params != null) {

            if (!TextUtils.isEmpty(params.getMobile())) {
                bodies.put("mobile", params.getMobile());
            }

            if (!TextUtils.isEmpty(params.getCaptcha())) {
                bodies.put("captcha", params.getCaptcha());
            }

            if (!TextUtils.isEmpty(params.getBroker())) {
                bodies.put("broker", params.getBroker());
            }

            if (!TextUtils.isEmpty(params.getOpenId())) {
                bodies.put("openId", params.getOpenId());
            }

            if (!TextUtils.isEmpty(params.getUnionId())) {
                bodies.put("unionId", params.getUnionId());
            }

            if (!TextUtils.isEmpty(params.getBankSiteNo())) {
                bodies.put("bankSiteNo", params.getBankSiteNo());
            }

            if(!TextUtils.isEmpty(params.getChannel())) {
                bodies.put("channel", params.getChannel());
            }
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "login/captcha/verify";
    }
}
