/*
 * Builds the "trade/bank/list" request. The token goes into the body only when the caller said it
 * may be used.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 查询绑定银行列表
 */
public class TradeBankListPath extends KhServer {

    /**
     * Set once at construction. When false, externalBodies never calls getToken and returns an
     * empty map.
     */
    private boolean canUseToken;

    public TradeBankListPath(Context context, boolean canUseToken) {
        super(context);
        this.canUseToken = canUseToken;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        if (canUseToken) {//token有效
            String token = getToken();
            if (!TextUtils.isEmpty(token)) {
                bodies.put("token", token);
            }
        }
        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "trade/bank/list";
    }
}
