/*
 * Builds the "risk/evaluation/commit" request: externalBodies fills a new map with the inherited
 * token, contractNo, receiptIds and checkSign, adding each only when non-empty, and getSubPath
 * fixes the path.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;

import java.util.HashMap;

/**
 * 问卷 - 阅读风险警示并确认  风险确认书
 */
public class RiskEvaluationReceiptPath extends KhServer {

    private String contractNo;
    private String receiptIds;
    private String checkSign;

    public RiskEvaluationReceiptPath(Context context, String contractNo, String receiptIds, String checkSign) {
        super(context);
        this.contractNo = contractNo;
        this.receiptIds = receiptIds;
        this.checkSign = checkSign;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        if (!TextUtils.isEmpty(contractNo)) {
            bodies.put("contractNo", contractNo);
        }

        // receiptIds is sent as the single string given, with no splitting or joining here.
        if (!TextUtils.isEmpty(receiptIds)) {
            bodies.put("receiptIds", receiptIds);
        }

        // The key is the lower-case "checksign", not the field's camel-case spelling, so anything
        // matching on the key must use this form.
        if (!TextUtils.isEmpty(checkSign)) {
            bodies.put("checksign", checkSign);
        }

        return bodies;
    }

    @Override
    protected String getSubPath() {
        return "risk/evaluation/commit";
    }
}
