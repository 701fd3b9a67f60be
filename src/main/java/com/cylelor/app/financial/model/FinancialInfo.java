package com.cylelor.app.financial.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public class FinancialInfo {
    private int type;                   // 类型
    private String productCode;         // 产品代码
    /**
     * Gson maps this field to the JSON key "productName", so renaming the field keeps the wire
     * format.
     */
    @SerializedName(value = "productName")
    private String name;                // 理财产品名称

    private String title;               // 标题
    private String note;	            // 注解

    private String curIncomeDate;       // 当前收益率日期
    private String toAccountDate;       // 到账日期
    private String yesterdayIncome;     // 昨日收益
    private String cumulateIncome;      // 累计收益
    private String totalAmount;         // 资产总额

    private String nextDivideDay;
    /**
     * Gson uses the no-argument constructor, so this stays 0 when the JSON omits status;
     * layoutType behaves the same.
     */
    private int status = 0;             // 状态，默认为0
    private String remark;              // 说明

    private String detailUrl;           // 理财资产详情

    // 资产详情中的信息
    private String myInvest;                 // 资产总额
    private String toExpiryDay;             // 距到期日
    private String expectIncome;            // 预计到期收益
    private String incomeRatio;             // 年化收益率
    private String myInvestDesc;             // 资产总额 描述
    private String incomeRatioDesc;             // 年化收益率 描述
    // 预期收益的展示
    private String curExpectIncome;            // 预计收益
    private String curExpectIncomeDesc;             // 预计收益描述

    private int layoutType = 0;      // 布局类型，默认为0
}
