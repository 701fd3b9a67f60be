/*
 * Pre-redemption details: fund name, minimum held and available shares as doubles, and redemption
 * tip strings.
 */
package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

@Data
public class FundRedeemInfo {

    //基金名称
    private String fundName;

    //最低持有份额
    private double minHoldShare;

    //可用份额
    private double enableShare;

    //赎回提示列表
    private List<String> redeemTipList;
}
