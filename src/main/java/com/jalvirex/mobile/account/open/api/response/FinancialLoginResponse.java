/*
 * Maps the financial login reply, reading the JSON "info" object into a FinancialAccountInfo;
 * FinancialLoginSuccessEvent takes an instance of this class.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.FinancialAccountInfo;

/**
 * 理财登录
 */
public class FinancialLoginResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private FinancialAccountInfo info;

    public FinancialAccountInfo getInfo() {
        return info;
    }
}
