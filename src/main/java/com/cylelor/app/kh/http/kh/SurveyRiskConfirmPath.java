/*
 * Builds the "survey/risk/confirm" request: the body gets the inherited token, contractNo and
 * checkSign, each only when non-empty, in a fresh map for every call.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 风险调查-风险调查-提交签名
 */
public class SurveyRiskConfirmPath extends KhServer {

    private String contractNo;
    private String checkSign;

    public SurveyRiskConfirmPath(Context context,String contractNo,String checkSign) {
        super(context);
        this.contractNo = contractNo;
        this.checkSign = checkSign;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        // contractNo keeps its camel-case name as the key.
        if (!TextUtils.isEmpty(contractNo)) {
            bodies.put("contractNo", contractNo);
        }

        // This value is sent under the lower-case "checksign", the same key
        // RiskEvaluationReceiptPath uses for its checkSign field.
        if (!TextUtils.isEmpty(checkSign)) {
            bodies.put("checksign", checkSign);
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "survey/risk/confirm";
    }
}
