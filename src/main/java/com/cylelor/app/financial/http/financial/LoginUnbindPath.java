/*
 * Builds the request for "login/unbind", whose body holds at most userName.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class LoginUnbindPath extends FinancialServer {

    private String userName;

    public LoginUnbindPath(String userName) {
        this.userName = userName;
    }

    @Override
    protected String getSubPath() {
        return "login/unbind";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        // A null or "" userName leaves the body map empty; no password is sent by this request.
        if (!TextUtils.isEmpty(userName)) {
            bodies.put("userName", userName);
        }
        return bodies;
    }

}
