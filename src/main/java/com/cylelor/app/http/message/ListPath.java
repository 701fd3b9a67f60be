/*
 * Describes the paged list request for one category. The sub-path is fixed. externalBodies builds
 * a fresh parameter map on each call from the values captured in the constructor, and leaves out
 * any string that is null or empty.
 */
package com.cylelor.app.http.message;

import android.text.TextUtils;

import com.cylelor.app.http.MessageServer;

import java.util.HashMap;

public class ListPath extends MessageServer {

    private String clientId;

    private String categoryId;

    private String msgId;

    private int amount;

    private int direction;

    public ListPath(String clientId, String categoryId, String msgId, int amount, int direction) {
        this.clientId = clientId;
        this.categoryId = categoryId;
        this.msgId = msgId;
        this.amount = amount;
        this.direction = direction;
    }

    @Override
    protected final String getSubPath() {
        return "list";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> paramsData = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            paramsData.put("clientId", clientId);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            paramsData.put("categoryId", categoryId);
        }
        // The message id is sent under the key position. amount and direction are always sent,
        // even when they are zero.
        if (!TextUtils.isEmpty(msgId)) {
            paramsData.put("position", msgId);
        }
        paramsData.put("amount", amount);
        paramsData.put("direction", direction);
        return paramsData;
    }
}
