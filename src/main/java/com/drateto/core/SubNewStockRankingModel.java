/*
 * Plain holder for one row of a stock ranking, with nine private string fields each exposed
 * through a getter and setter pair. It does no parsing or checking: prices, rates and day counts
 * are stored as given text, and every getter returns null until its setter has been called.
 */
package com.drateto.core;

public class SubNewStockRankingModel {
    /**
     * All values, the price, rate and continuous-day fields included, are text; converting them to
     * numbers and handling null or malformed text falls to callers.
     */
    private String allRate;
    private String code;
    private String continuousLimitedDays;
    /**
     * The spelling lastestPrice is carried into getLastestPrice and setLastestPrice, so renaming
     * the field without its accessors changes nothing outside, while renaming the accessors breaks
     * callers.
     */
    private String lastestPrice;
    private String name;
    private String originalData;
    private String originalPrice;
    private String rate;
    private String subType;

    public String getAllRate() {
        return this.allRate;
    }

    public String getCode() {
        return this.code;
    }

    public String getContinuousLimitedDays() {
        return this.continuousLimitedDays;
    }

    public String getLastestPrice() {
        return this.lastestPrice;
    }

    public String getName() {
        return this.name;
    }

    public String getOriginalData() {
        return this.originalData;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getRate() {
        return this.rate;
    }

    public String getSubType() {
        return this.subType;
    }

    /**
     * Setters store the given reference as is, with no trimming or null check.
     */
    public void setAllRate(String allRate) {
        this.allRate = allRate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContinuousLimitedDays(String continuousLimitedDays) {
        this.continuousLimitedDays = continuousLimitedDays;
    }

    public void setLastestPrice(String lastestPrice) {
        this.lastestPrice = lastestPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
