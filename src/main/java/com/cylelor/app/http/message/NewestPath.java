/*
 * Describes the newest-messages request: a fixed sub-path plus a body map holding clientId and the
 * category ids, each added only when non-empty.
 */
package com.cylelor.app.http.message;

import android.text.TextUtils;

import com.cylelor.app.http.MessageServer;

import java.util.HashMap;

public class NewestPath extends MessageServer {

    private String clientId;

    private String categoryIds;

    public NewestPath(String clientId, String categoryIds) {
        this.clientId = clientId;
        this.categoryIds = categoryIds;
    }

    @Override
    protected final String getSubPath() {
        return "newest";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> paramsData = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            paramsData.put("clientId", clientId);
        }
        // The field can hold several ids, but it is sent as one string under the singular key
        // categoryId.
        if (!TextUtils.isEmpty(categoryIds)) {
            paramsData.put("categoryId", categoryIds);
        }
        return paramsData;
    }
}
