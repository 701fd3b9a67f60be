/*
 * Names the contract/content/open endpoint and always returns a new empty parameter map; unlike
 * most requests here, it never reads the token.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class ContractContentOpenRequest extends KhRequestParams {

    public ContractContentOpenRequest(Context context) {
        super(context);
    }

    @Override
    protected final String getApiName() {
        return "contract/content/open";
    }

    @Override
    public HashMap<String, Object> getParams() {
        return new HashMap<>();
    }
}
