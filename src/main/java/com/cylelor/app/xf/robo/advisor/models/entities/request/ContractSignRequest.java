/*
 * Sends a contract signing to "robo/contract/sign" with device, mobile, contract and receipt
 * identifiers, each optional.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class ContractSignRequest extends RoboRequest {
    private String deviceId;
    private String mobileNo;
    private String contractId;
    private String receiptId;

    /**
     * The four String arguments are taken in the order deviceId, mobileNo, contractId, receiptId,
     * and the compiler cannot tell them apart.
     */
    public ContractSignRequest(Context context, String deviceId, String mobileNo, String contractId, String receiptId) {
        super(context);
        this.deviceId = deviceId;
        this.mobileNo = mobileNo;
        this.contractId = contractId;
        this.receiptId = receiptId;
    }

    @Override
    protected String getPath() {
        return "contract/sign";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Each field passes the same TextUtils.isEmpty filter, so null or empty values are
        // omitted; a request with only contractId and receiptId set yields a two-entry map.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(mobileNo)) {
            params.put("mobileNo", mobileNo);
        }
        if (!TextUtils.isEmpty(contractId)) {
            params.put("contractId", contractId);
        }
        if (!TextUtils.isEmpty(receiptId)) {
            params.put("receiptId", receiptId);
        }

        return params;
    }
}
