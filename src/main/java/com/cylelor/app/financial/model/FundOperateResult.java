/*
 * Serializable fund name, amount and FundFlow list, all three set together through the one
 * constructor.
 */
package com.cylelor.app.financial.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FundOperateResult implements Serializable {

    //基金名称
    private String fundName;

    //金额
    private double amount;

    //流程列表
    private List<FundFlow> flowList;

    public FundOperateResult(String fundName, double amount, List<FundFlow> flowList) {
        this.fundName = fundName;
        this.amount = amount;
        this.flowList = flowList;
    }
}
