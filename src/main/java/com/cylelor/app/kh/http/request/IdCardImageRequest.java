/*
 * Builds the account/idcard parameters for one image file. imgType is fixed to the photo type,
 * whereas NewIdCardRequest takes the type from the caller.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;

import java.io.File;
import java.util.HashMap;

public class IdCardImageRequest extends KhRequestParams {

    private String filePath;

    public IdCardImageRequest(Context context, String filePath) {
        super(context);
        this.filePath = filePath;
    }

    @Override
    protected final String getApiName() {
        return "account/idcard";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }
        params.put("imgType", ImageType.photo.toString());
        // The map holds a File object wrapping the path, not the file's bytes; an empty path drops
        // the file key while imgType is still sent.
        if (!TextUtils.isEmpty(filePath)) {
            params.put("file", new File(filePath));
        }
        return params;
    }
}
