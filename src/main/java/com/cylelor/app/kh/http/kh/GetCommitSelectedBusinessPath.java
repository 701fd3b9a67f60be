/*
 * Describes the api/security/open/account request. It sends the stored token plus one entry per
 * selected business.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.jalvirex.mobile.account.open.api.response.model.Business;

import java.util.HashMap;
import java.util.Set;

/**
 * GetCommitSelectedBusinessPath
 * <p>
 * 提交选择证券业务
 *
 */
public class GetCommitSelectedBusinessPath extends KhServer{

    /**
     * Selected businesses. Only their operation codes reach the request body.
     */
    private Set<Business> businessList;

    public GetCommitSelectedBusinessPath(Context context, Set<Business> businessList) {
        super(context);
        this.businessList = businessList;
    }

    @Override
    protected String getSubPath() {
        return "security/open/account";
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        // Each business becomes a body key named by its operation code, with the value 1. Null
        // items and empty codes are skipped, and equal codes collapse into one key. For example,
        // two items with codes X and Y give {token, X: 1, Y: 1}.
        if(businessList != null){
            for(Business item : businessList){
                if (item != null) {
                    String code = item.getOperCode();
                    if (!TextUtils.isEmpty(code)) {
                        bodies.put(code, 1);
                    }
                }
            }
        }

        return bodies;
    }
}
