package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class OpenFundPrePosition {
    /**
     * enableShare : 可用份额
     * entrustBalance : 委托金额
     * canBuy : true or false
     * canRedeem : true or false
     */

    private String url;
    private String fundStatus;
    private Double enableShare;
    private Double entrustBalance;
    /**
     * Both flags may be null, and unboxing a null one throws NullPointerException.
     */
    private Boolean canBuy;
    private Boolean canRedeem;
}
