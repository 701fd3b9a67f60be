/*
 * Supplies the risk/evaluation/commit API name and a fresh map holding the token from getToken and
 * the three strings given at construction, each sent under its camelCase field name.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;

import java.util.HashMap;

public class RiskEvaluationCommit extends KhRequestParams {

    private String contractNo;
    private String receiptIds;
    private String checksign;

    public RiskEvaluationCommit(Context context, String contractNo, String receiptIds,
                                  String checksign) {
        super(context);
        this.contractNo = contractNo;
        this.receiptIds = receiptIds;
        this.checksign = checksign;
    }

    @Override
    protected String getApiName() {
        return "risk/evaluation/commit";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // contractNo, receiptIds and checksign are passed through exactly as given, with no
        // formatting; each is left out when null or empty, so the map holds anywhere from zero to
        // four entries.
        if (!TextUtils.isEmpty(contractNo)) {
            params.put("contractNo", contractNo);
        }

        if (!TextUtils.isEmpty(receiptIds)) {
            params.put("receiptIds", receiptIds);
        }

        if (!TextUtils.isEmpty(checksign)) {
            params.put("checksign", checksign);
        }

        return params;
    }
}
