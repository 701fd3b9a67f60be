/*
 * Describes the api/contract/content/open request, which sends an empty body.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class GetUserContractPath extends KhServer{

    public GetUserContractPath(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // Sends no token, only the common headers.
        return new HashMap<>();
    }

    @Override
    protected final String getSubPath() {
        return "contract/content/open";
    }

}
