/*
 * Authenticated "cancel" request that carries an order id and a reason, each added to the
 * parameter map only when it is non-empty.
 */
package com.cylelor.app.xf.shop.request.trade;

import android.text.TextUtils;

import com.cylelor.app.xf.shop.request.AuthenticatedShopApi;

import java.util.HashMap;

public class CancelOrderRequest extends AuthenticatedShopApi {
    private String orderId;
    private String reason;

    public CancelOrderRequest(String orderId,String reason) {
        super();
        this.orderId = orderId;
        this.reason = reason;
    }

    @Override
    protected String getPath() {
        return "cancel";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A null or empty orderId leaves the key out instead of sending an empty value, so the map
        // can be empty.
        if(!TextUtils.isEmpty(orderId)){
            map.put("orderId", orderId);
        }
        // The reason is optional in the same way and is dropped when null or "".
        if(!TextUtils.isEmpty(reason)){
            map.put("reason", reason);
        }
        return map;
    }

}
