/*
 * Describes the api/contract/content request, which sends the stored token, a contract number and
 * a version.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

public class GetContractPath extends KhServer {

    private String contractNo;

    private String version;

    public GetContractPath(Context context, String contractNo, String version) {
        super(context);
        this.contractNo = contractNo;
        this.version = version;
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        if (!TextUtils.isEmpty(contractNo)) {
            // The contract number goes out under the key "id", not "contractNo".
            bodies.put("id", contractNo);
        }

        // Version is left out when null or empty, so the request then carries only the token and
        // id.
        if (!TextUtils.isEmpty(version)) {
            bodies.put("version", version);
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "contract/content";
    }
}
