/*
 * Requests "api/message/newest" with clientId and categoryId, each added only when neither null
 * nor empty; with both missing the map is empty, not null.
 */
package com.cylelor.app.http.message;

import android.text.TextUtils;

import com.cylelor.app.http.MessageRequest;

import java.util.HashMap;

public class NewestRequest extends MessageRequest {

    private String clientId;
    private String categoryId;

    public NewestRequest(String clientId, String categoryId) {
        this.clientId = clientId;
        this.categoryId = categoryId;
    }

    @Override
    protected final String getPath() {
        return "newest";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            params.put("clientId", clientId);
        }
        // The checks are independent, so a category may be sent without a client id.
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        return params;
    }

}
