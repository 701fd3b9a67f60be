/*
 * Supplies login/showBroker parameters from one mobile number. It never reads the token, so the
 * map is empty when the mobile is null or empty and otherwise holds only mobile.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class ShowBrokerRequest extends KhRequestParams {

    private String mobile;

    public ShowBrokerRequest(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    protected final String getApiName() {
        return "login/showBroker";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }

        return params;
    }
}
