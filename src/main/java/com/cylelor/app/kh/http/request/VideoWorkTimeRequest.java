/*
 * Supplies video/isWorkTime parameters holding only the token, and only when it is non-empty. Both
 * getApiName and getParams are final here, so a subclass can change neither the endpoint nor the
 * parameters.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class VideoWorkTimeRequest extends KhRequestParams {

    public VideoWorkTimeRequest(Context context) {
        super(context);
    }

    @Override
    protected final String getApiName() {
        return "video/isWorkTime";
    }

    @Override
    public final HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        return params;
    }
}
