/*
 * Describes the api/account/upgrade/login request, which sends a user name and password.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * FinancialLoginPath
 * <p>
 * 金融账户登录
 *
 */
public class FinancialLoginPath extends KhServer {

    private String userName;

    private String password;

    public FinancialLoginPath(Context context, String userName, String password) {
        super(context);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        // No stored token is sent here. Only the credentials given to the constructor go in the
        // body, and each is left out when null or empty.
        if (!TextUtils.isEmpty(userName)) {
            bodies.put("userName", userName);
        }

        if (!TextUtils.isEmpty(password)) {
            bodies.put("password", password);
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "account/upgrade/login";
    }
}
