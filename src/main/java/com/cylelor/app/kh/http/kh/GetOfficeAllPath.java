/*
 * Describes the api/office/all request, which sends the stored token and an optional hangAuth
 * value.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class GetOfficeAllPath extends KhServer {

    private String hangAuth;

    public GetOfficeAllPath(Context context, String hangAuth) {
        super(context);
        this.hangAuth = hangAuth;
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        if (!TextUtils.isEmpty(hangAuth)) {
            // hangAuth is sent unchanged, and only when it is non-empty.
            bodies.put("hangAuth", hangAuth);
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "office/all";
    }
}
