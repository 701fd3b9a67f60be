/*
 * Holds one history entrust row as strings, with every field defaulting to "--" until a setter
 * replaces it. Implementing Serializable lets a list of these records travel as an intent extra to
 * the details activity.
 */
package com.cylelor.trade.margin.fzmarginquery.fzhistoryentrust;

import java.io.Serializable;

public class FzHisEntrustRecord implements Serializable {
    /**
     * Because every field starts as "--" rather than null, a getter returns "--" for any column
     * that was never set.
     */
    private String stockName = "--";          // 股票名称
    private String stockCode = "--";          // 股票代码
    private String businessTime = "--";
    private String businessNo = "--";
    private String fare1 = "--";
    private String businessBalance = "--";
    private String tradeDate = "--";
    private String businessAmount = "--";
    private String entrustBs = "--";             //买卖标志
    private String extraInfo = "--";
    private String fare0 = "--";
    private String farex = "--";
    private String businessPrice = "--";
    private String remark = "--";

    public String getFare0() {
        return fare0;
    }

    public void setFare0(String fare0) {
        this.fare0 = fare0;
    }

    /**
     * The date accessors read and write the tradeDate field.
     */
    public String getDate() {
        return tradeDate;
    }

    public void setDate(String date) {
        this.tradeDate = date;
    }

    public String getBusinessBalance() {
        return businessBalance;
    }

    public void setBusinessBalance(String businessBalance) {
        this.businessBalance = businessBalance;
    }

    public String getBusinessAmount() {
        return businessAmount;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(String businessPrice) {
        this.businessPrice = businessPrice;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getEntrustBs() {
        return entrustBs;
    }

    public void setEntrustBs(String entrustBs) {
        this.entrustBs = entrustBs;
    }

    public String getFarex() {
        return farex;
    }

    public void setFarex(String farex) {
        this.farex = farex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFare1() {
        return fare1;
    }

    public void setFare1(String fare1) {
        this.fare1 = fare1;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

}
