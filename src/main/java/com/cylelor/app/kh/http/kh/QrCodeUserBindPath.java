/*
 * Builds the "qrcode/userbind" request, whose body carries the user and staff mobile values under
 * snake-case keys. Unlike the token-bearing requests here, it adds no token.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 二维码绑定用户与员工手机号
 */
public class QrCodeUserBindPath extends KhServer {

    private String userMobile;
    private String staffMobile;

    public QrCodeUserBindPath(Context context, String userMobile,String staffMobile) {
        super(context);
        this.userMobile = userMobile;
        this.staffMobile = staffMobile;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();

        // Each number is checked on its own, so the map can hold zero, one or both entries. Null
        // and "" are both skipped.
        if (!TextUtils.isEmpty(userMobile)) {
            bodies.put("user_mobile", userMobile);
        }

        if (!TextUtils.isEmpty(staffMobile)) {
            bodies.put("staff_mobile", staffMobile);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "qrcode/userbind";
    }
}
