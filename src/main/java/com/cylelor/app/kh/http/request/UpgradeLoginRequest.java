/*
 * Builds account/upgrade/login parameters from a user name and a password. No token is read, and
 * each credential is added only when non-empty, so with both missing the map is empty.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class UpgradeLoginRequest extends KhRequestParams {
    private String userName;
    private String password;

    public UpgradeLoginRequest(Context context, String userName, String password) {
        super(context);
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected final String getApiName() {
        return "account/upgrade/login";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(userName)) {
            params.put("userName", userName);
        }

        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }

        return params;
    }
}
