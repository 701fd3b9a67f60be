/*
 * Withdraws a fund entrust through api/financial/fund/entrust/withdraw. entrustNo is dropped when
 * empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

public class FundEntrustWithdrawRequest extends BaseFinancialRequest {

    private String entrustNo;
    private Integer allotDate;

    public FundEntrustWithdrawRequest(String entrustNo, Integer allotDate) {
        this.entrustNo = entrustNo;
        this.allotDate = allotDate;
    }

    @Override
    protected String getPath() {
        return "fund/entrust/withdraw";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.entrustNo)) {
            params.put("entrustNo", this.entrustNo);
        }
        // allotDate is a boxed Integer and is put without a check, so a null date is stored in the
        // HashMap as a key mapped to null.
        params.put("allotDate", this.allotDate);
        return params;
    }
}
