/*
 * Describes the api/account/idCardInfo request, whose body holds only the stored token.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * GetCardInfoPath
 *
 */
public class GetCardInfoPath extends KhServer{

    public GetCardInfoPath(Context context) {
        super(context);
    }

    @Override
    protected String getSubPath() {
        return "account/idCardInfo";
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            // The token is the only value sent, so with no stored token the body is empty.
            bodies.put("token", token);
        }

        return bodies;
    }
}
