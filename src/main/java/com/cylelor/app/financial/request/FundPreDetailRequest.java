/*
 * Requests fund pre-detail from api/financial/autoFund/preDetail, a path outside the fund/ prefix
 * the other fund requests use.
 */
package com.cylelor.app.financial.request;

import android.text.TextUtils;

import com.cylelor.app.financial.api.BaseFinancialRequest;

import java.util.HashMap;

//基金交易：产品预详情
public class FundPreDetailRequest extends BaseFinancialRequest {
    //基金代码
    private String fundCode;
    //基金公司
    private String fundCompany;

    public FundPreDetailRequest(String fundCode,String fundCompany) {
        this.fundCode = fundCode;
        this.fundCompany = fundCompany;
    }
    @Override
    protected String getPath() {
        return "autoFund/preDetail";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The two keys are sent together or not at all: if either value is null or empty, neither
        // is added and the map stays empty.
        if(!TextUtils.isEmpty(this.fundCode) && !TextUtils.isEmpty(this.fundCompany)){
            params.put("fundCode", this.fundCode);
            params.put("fundCompany",this.fundCompany);
        }
        return params;
    }
}
