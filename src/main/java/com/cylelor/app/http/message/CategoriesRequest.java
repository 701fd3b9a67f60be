/*
 * Requests "api/message/categories", sending clientId only when it is neither null nor empty;
 * without a client id the parameter map is empty rather than null.
 */
package com.cylelor.app.http.message;

import android.text.TextUtils;

import com.cylelor.app.http.MessageRequest;

import java.util.HashMap;

public class CategoriesRequest extends MessageRequest {

    private String clientId;

    public CategoriesRequest(String clientId) {
        this.clientId = clientId;
    }

    @Override
    protected final String getPath() {
        return "categories";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            params.put("clientId", clientId);
        }
        return params;
    }

}
