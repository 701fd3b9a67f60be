/*
 * Requests one contract's content by id and version, together with the token. Each of the three
 * values is added only when non-empty, so a call with neither id nor version yields a map holding
 * at most the token.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class ContractContentRequest extends KhRequestParams {
    private String contractId;
    private String version;

    public ContractContentRequest(Context context,String contractId,String version) {
        super(context);
        this.contractId = contractId;
        this.version = version;
    }

    @Override
    protected final String getApiName() {
        return "contract/content";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(contractId)) {
            // The contract id goes out under the key id, not contractId.
            params.put("id", contractId);
        }

        if (!TextUtils.isEmpty(version)) {
            params.put("version", version);
        }

        return params;
    }
}
