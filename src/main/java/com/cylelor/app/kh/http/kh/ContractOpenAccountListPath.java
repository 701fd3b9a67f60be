/*
 * Describes the api/contract/openaccount/list request, which sends an empty body.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class ContractOpenAccountListPath extends KhServer {
    public ContractOpenAccountListPath(Context context) {
        super(context);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // No token is added, so the request carries only the common headers.
        return new HashMap<>();
    }

    @Override
    protected final String getSubPath() {
        return "contract/openaccount/list";
    }
}
