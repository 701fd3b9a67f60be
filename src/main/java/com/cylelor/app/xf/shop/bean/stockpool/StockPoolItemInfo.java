/*
 * Lombok bean for one stock: code, name, double success and profit ratios, and string reference
 * and current prices.
 */
package com.cylelor.app.xf.shop.bean.stockpool;

import lombok.Data;

@Data
public class StockPoolItemInfo {

    private String stockCode;
    private String stockName;
    private double successRatio;
    private double profitRatio;
    private String referencePrice;
    private String currentPrice;
}
