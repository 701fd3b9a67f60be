/*
 * Describes the api/account/idcard upload. Its body holds the stored token, an image type and the
 * image file at the given path.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;

import java.io.File;
import java.util.HashMap;

public class AccountIdCardPath extends KhServer {

    private String path;

    public AccountIdCardPath(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        // imgType is always ImageType.photo, whatever image the path points to.
        bodies.put("imgType", ImageType.photo.toString());

        if (!TextUtils.isEmpty(path)) {
            // A File is added only for a non-empty path. Its existence is not checked here.
            bodies.put("file", new File(path));
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "account/idcard";
    }
}
