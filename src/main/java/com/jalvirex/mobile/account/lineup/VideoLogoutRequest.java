/*
 * Builds the parameters for the video/logout API call. The map holds the token under "token" only
 * when getToken returns non-empty text; otherwise the map is sent empty.
 */
package com.jalvirex.mobile.account.lineup;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class VideoLogoutRequest extends KhRequestParams {

    public VideoLogoutRequest(Context context) {
        super(context);
    }

    @Override
    protected final String getApiName() {
        return "video/logout";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> paramMap = new HashMap<>();

        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            paramMap.put("token", token);
        }

        return paramMap;
    }
}
