/*
 * Requests "api/message/list". The three string fields are sent only when non-empty, while amount
 * and direction are always sent, so a zero is sent as well.
 */
package com.cylelor.app.http.message;

import android.text.TextUtils;

import com.cylelor.app.http.MessageRequest;

import java.util.HashMap;

public class ListRequest extends MessageRequest {

    private String clientId;
    private String categoryId;
    private String position;
    private int amount;
    private int direction;

    public ListRequest(String clientId, String categoryId, String position, int amount, int direction) {
        this.clientId = clientId;
        this.categoryId = categoryId;
        this.position = position;
        this.amount = amount;
        this.direction = direction;
    }

    @Override
    protected final String getPath() {
        return "list";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            params.put("clientId", clientId);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        // Both ints are autoboxed to Integer, and no range is checked, so negative values pass
        // through unchanged.
        params.put("amount", amount);
        params.put("direction", direction);
        return params;
    }

}
