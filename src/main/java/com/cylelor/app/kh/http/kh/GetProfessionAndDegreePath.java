/*
 * Describes the api/common/bginfo/list request, which sends an empty body.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class GetProfessionAndDegreePath extends KhServer{

    public GetProfessionAndDegreePath(Context context) {
        super(context);
    }

    @Override
    protected String getSubPath() {
        return "common/bginfo/list";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // Sends no token, only the common headers.
        return new HashMap<>();
    }
}
