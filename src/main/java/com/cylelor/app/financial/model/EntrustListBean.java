/*
 * One entrust record for a fund; nav is a boxed Double, so unlike the primitive amounts it can
 * hold null.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class EntrustListBean {

    private String entrustNo;
    private int allotDate;
    private String businessName;
    private String statusName;
    private long dateTime;
    private double share; //处理前份额,赎回类委托才存在，其他类委托为0
    private double balance; //金额/剩余金额，只有可金额委托才存在，其他类委托为0
    private Double nav; // 为空则不显示
    private boolean canWithdraw; //是否可以撤单
    private String fundCode; //基金代码
    private String fundName; //基金名称
}
