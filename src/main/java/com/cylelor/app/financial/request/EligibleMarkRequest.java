/*
 * Marks eligibility through api/financial/eligible/mark. instrBatchNo is the only parameter and is
 * included only when it is non-null and non-empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class EligibleMarkRequest extends BaseFinancialRequest {

    private String instrBatchNo;

    public EligibleMarkRequest(String instrBatchNo) {
        this.instrBatchNo = instrBatchNo;
    }

    @Override
    protected String getPath() {
        return "eligible/mark";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(this.instrBatchNo)) {
            params.put("instrBatchNo", this.instrBatchNo);
        }
        return params;
    }
}
