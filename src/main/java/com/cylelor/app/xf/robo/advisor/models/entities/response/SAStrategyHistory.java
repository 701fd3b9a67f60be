/*
 * One strategy trade history record holding stock code and name, operation date, trade amount,
 * entrustBs, trade price and market; Lombok generates the accessors.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/**
 * 策略历史 实体类
 */
@Data
public class SAStrategyHistory {

    private String stockCode;
    private String operationDate;
    private String stockName;
    private int tradeAmount;
    private int entrustBs;
    private double tradePrice;
    private String market;

}
