/*
 * Builds office/info/commit parameters from a numeric office id and the token.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class OfficeInfoCommitRequest extends KhRequestParams {
    private long officeId;

    public OfficeInfoCommitRequest(Context context,long officeId) {
        super(context);
        this.officeId = officeId;
    }

    @Override
    protected final String getApiName() {
        return "office/info/commit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        // officeId is always put, autoboxed to a Long, with no emptiness check, so 0 or a negative
        // id is sent as it is.
        params.put("officeId", officeId);

        return params;
    }
}
