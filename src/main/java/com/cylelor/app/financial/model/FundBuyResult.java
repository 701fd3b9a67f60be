/*
 * Serializable record of a fund purchase, pairing the fund's code, name and amount with its
 * FundFlow steps.
 */
package com.cylelor.app.financial.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FundBuyResult implements Serializable {

    //基金代码
    private String fundCode;

    //基金名称
    private String fundName;

    //购买金额
    private double amount;

    //流程列表
    private List<FundFlow> flowList;
}
