/*
 * Requests redeem information for one fund from api/financial/fund/redeemInfo. fundCode is added
 * only when non-empty; otherwise the map is empty.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

//基金赎回信息
public class FundRedeemInfoRequest extends BaseFinancialRequest {

    private String fundCode;

    public FundRedeemInfoRequest(String fundCode) {
        this.fundCode = fundCode;
    }

    @Override
    protected String getPath() {
        return "fund/redeemInfo";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(this.fundCode)) {
            params.put("fundCode", this.fundCode);
        }
        return params;
    }
}
