/*
 * Plain data holder for one stock position in a strategy: code, name, market, share amount,
 * numeric and text price, and yield, reached through getters and setters. The text price getter
 * substitutes a placeholder for blank or zero values.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.text.TextUtils;

/**
 * 策略当前持仓实体类
 */

public class SAStrategyCurrentPosition {

    private String stockCode;
    private String stockName;
    private int amount;
    private String market;
    private float newPrice;
    private double yield;
    private String newPriceStr;

    public int getAmount() {
        return amount;
    }

    public String getMarket() {
        return market;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public String getNewPriceStr() {
        // A null, empty or exactly "0" string is replaced by "--" and the replacement is stored
        // back into the field, so later reads also see "--"; a value such as "0.00" passes through
        // unchanged.
        if (TextUtils.isEmpty(newPriceStr) || TextUtils.equals(newPriceStr, "0")) {
            newPriceStr = "--";
        }
        return newPriceStr;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public double getYield() {
        return yield;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public void setNewPriceStr(String newPriceStr) {
        this.newPriceStr = newPriceStr;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }
}
