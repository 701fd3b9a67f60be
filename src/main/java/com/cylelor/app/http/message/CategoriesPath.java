/*
 * Describes the categories request: the sub-path is fixed, and the body map carries clientId only
 * when it is non-empty, so a null or empty id yields an empty map.
 */
package com.cylelor.app.http.message;

import android.text.TextUtils;

import com.cylelor.app.http.MessageServer;

import java.util.HashMap;

public class CategoriesPath extends MessageServer {

    private String clientId;

    public CategoriesPath(String clientId) {
        this.clientId = clientId;
    }

    @Override
    protected final String getSubPath() {
        return "categories";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> paramsData = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            paramsData.put("clientId", clientId);
        }
        return paramsData;
    }
}
