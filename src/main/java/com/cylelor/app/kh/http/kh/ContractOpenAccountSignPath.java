/*
 * Describes the api/contract/openaccount/sign request, whose body holds only the stored token.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class ContractOpenAccountSignPath extends KhServer {

    public ContractOpenAccountSignPath(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            // With no token stored, the body is empty.
            bodies.put("token", token);
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "contract/openaccount/sign";
    }
}
