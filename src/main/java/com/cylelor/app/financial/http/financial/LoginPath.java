/*
 * Builds the request for "login" from userName and password, sending each only when it is neither
 * null nor "".
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class LoginPath extends FinancialServer {

    private String userName;

    private String password;

    public LoginPath(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected String getSubPath() {
        return "login";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // The two checks are separate, so a set userName with an empty password gives a body
        // holding userName alone.
        if (!TextUtils.isEmpty(userName)) {
            bodies.put("userName", userName);
        }
        if (!TextUtils.isEmpty(password)) {
            bodies.put("password", password);
        }
        return bodies;
    }
}
