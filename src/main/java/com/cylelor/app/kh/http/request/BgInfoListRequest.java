/*
 * Names the common/bginfo/list endpoint and supplies no parameters, not even the token, so
 * getParams returns a fresh empty map on each call.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class BgInfoListRequest extends KhRequestParams {

    public BgInfoListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getApiName() {
        return "common/bginfo/list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
