/*
 * Mutable holder for one expired repo contract row. The loader fills it from the query response,
 * and the activity later adds term days, usable dates and the end date before an adapter row binds
 * it.
 */
package com.cylelor.trade.state.bond.contract;

import com.cylelor.trade.state.bond.trading.GznhgUsableDate;

/**
 * 已到期合约界面item
 */
public class ContractItem {

    private String startDate;
    /**
     * Holds the stock name, not a rate: getStockName and setStockName read and write this field,
     * and the loader later stores a repo term name here.
     */
    private String interestRate;
    private String price;
    private String stockCode;
    private String endDate;
    private String occurBalance;
    /**
     * Holds the value returned by getInterestRate and set by setInterestRate; the loader fills it
     * from the business price column.
     */
    private String interestRate2;
    private String nameCode;
    private String exchangeType;
    /**
     * Term length as a string; the item holder computes its money figures only when this is
     * non-null, otherwise it shows placeholders.
     */
    private String days;
    private GznhgUsableDate usableDate;

    public String getOccurBalance() {
        return occurBalance;
    }

    public void setUsableDate(GznhgUsableDate usableDate) {
        this.usableDate = usableDate;
    }

    public void setOccurBalance(String occurBalance) {
        this.occurBalance = occurBalance;
    }

    public String getStockName() {
        return interestRate;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockName(String stockName) {
        this.interestRate = stockName;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getInterestRate() {
        return interestRate2;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public String getPrice() {
        return price;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate2 = interestRate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDays() {
        return days;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public GznhgUsableDate getUsableDate() {
        return usableDate;
    }

    public void setDays(String days) {
        this.days = days;
    }

}
