/*
 * One suggested trade: stock, tradeAmount, entrustBs and tradePrice, with accessors generated by
 * Lombok @Data.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

@Data
public class MySuggestStrategy {

    private String market;
    private String stockCode;
    private String stockName;
    private int tradeAmount;
    private int entrustBs;
    private double tradePrice;
}
