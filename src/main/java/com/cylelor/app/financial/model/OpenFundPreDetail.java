package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class OpenFundPreDetail {
    /**
     * canBuy : true or false
     * reason : 是否能交易的原因
     * fundCompany : 基金公司
     * fundCode: 基金代码
     */

    private String fundName;
    private String url;
    private String fundStatus;
    private String riskShowUrl;
    /**
     * canBuy may be null, and unboxing it to boolean then throws NullPointerException.
     */
    private Boolean canBuy;
    private String reason;
    private String fundCompany;
    private String fundCode;
    private int autoFundFlag;
}
