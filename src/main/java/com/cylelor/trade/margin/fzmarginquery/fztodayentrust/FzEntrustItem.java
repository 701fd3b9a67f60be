/*
 * Holds one row of the day's margin-account order list as display strings: stock code and name,
 * order time, buy/sell direction, order and filled price and quantity, and status. Every field
 * starts as "--", so a row whose setter is never called still shows a placeholder.
 * FzTodayEntrustTab fills each row from a query row, and FzEntrustTitleAdapter reads the getters
 * to draw a list row.
 */
package com.cylelor.trade.margin.fzmarginquery.fztodayentrust;

// 该类实现功能：当前条目实体类
public class FzEntrustItem {
    // 成交数量
    private String businessAmount = "--";
    // 成交价格
    private String businessPrice = "--";
    // 委托数量
    private String entrustAmount = "--";
    // 委托方向
    private String entrustBs = "--";
    // 委托价格
    private String entrustPrice = "--";
    // 委托时间
    private String entrustTime = "--";
    // 股票代码
    private String stockCode = "--";
    // 股票名称
    private String stockName = "--";
    // 状态
    private String statusName = "--";

    /**
     * Each setter stores its value as given and replaces the "--" default. The getters return
     * whatever was stored last.
     */
    public String getBusinessAmount() {
        return businessAmount;
    }

    public void setBusinessAmount(String x) {
        businessAmount = x;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String x) {
        entrustAmount = x;
    }

    public String getEntrustBs() {
        return entrustBs;
    }

    public void setEntrustBs(String x) {
        entrustBs = x;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(String x) {
        businessPrice = x;
    }

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(String x) {
        entrustPrice = x;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String x) {
        statusName = x;
    }

    public String getEntrustTime() {
        return entrustTime;
    }

    public void setEntrustTime(String x) {
        entrustTime = x;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String x) {
        stockCode = x;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String x) {
        stockName = x;
    }
}
