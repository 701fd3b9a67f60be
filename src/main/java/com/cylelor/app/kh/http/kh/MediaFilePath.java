/*
 * Builds the "media/file" request: externalBodies puts the inherited token, a File made from the
 * path, and hangAuth into a new map, adding each only when its source is non-empty.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.io.File;
import java.util.HashMap;

/**
 * 视频认证接口
 */
public class MediaFilePath extends KhServer {

    private String path;
    private String hangAuth;

    public MediaFilePath(Context context,String path,String hangAuth) {
        super(context);
        this.path = path;
        this.hangAuth = hangAuth;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }
        if (!TextUtils.isEmpty(path)) {
            // The body map holds Objects, so the file goes in as a File rather than as its path
            // string. Constructing a File does not check that anything exists at the path.
            File file = new File(path);
            bodies.put("file", file);
        }

        if (!TextUtils.isEmpty(hangAuth)) {
            bodies.put("hangAuth", hangAuth);
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "media/file";
    }
}
