/*
 * Builds security/open/account parameters from the token and a set of Business entries.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;
import com.jalvirex.mobile.account.open.api.response.model.Business;

import java.util.HashMap;
import java.util.Set;

public class SecurityOpenAccountRequest extends KhRequestParams {
    private Set<Business> businesses;

    public SecurityOpenAccountRequest(Context context, Set<Business> businesses) {
        super(context);
        this.businesses = businesses;
    }

    @Override
    protected String getApiName() {
        return "security/open/account";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }
        if (businesses != null) {
            // Each Business adds a key equal to its operCode with the Integer value 1, rather than
            // a list under one key. Two entries with the same code collapse into one key, and null
            // entries or empty codes are skipped. For codes A and B the map becomes token, A=1,
            // B=1.
            for (Business business : businesses) {
                if (business != null) {
                    String operCode = business.getOperCode();
                    if (!TextUtils.isEmpty(operCode)) {
                        params.put(operCode, 1);
                    }
                }

            }
        }

        return params;
    }
}
