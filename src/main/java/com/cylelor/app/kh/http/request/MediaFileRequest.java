/*
 * Builds media/file parameters for one file, an optional hangAuth value and the token. The three
 * entries are independent: an empty path drops only the file key, and the map then holds at most
 * the token and hangAuth.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.io.File;
import java.util.HashMap;

public class MediaFileRequest extends KhRequestParams {

    private String filePath;
    private String hangAuth;

    public MediaFileRequest(Context context, String filePath,String hangAuth) {
        super(context);
        this.filePath = filePath;
        this.hangAuth = hangAuth;
    }

    @Override
    protected final String getApiName() {
        return "media/file";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();

        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(filePath)) {
            // Only a File object wrapping the path is stored; its contents are not read here.
            params.put("file", new File(filePath));
        }

        if (!TextUtils.isEmpty(hangAuth)) {
            params.put("hangAuth", hangAuth);
        }

        return params;
    }
}
