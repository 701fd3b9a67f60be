/*
 * Serializable redemption outcome; unlike the buy result, its FundFlow steps are held in
 * scheduleList rather than flowList.
 */
package com.cylelor.app.financial.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FundRedeemResult implements Serializable {

    //基金代码
    private String fundCode;

    //基金名称
    private String fundName;

    //赎回金额
    private double amount;

    //流程列表
    private List<FundFlow> scheduleList;
}
