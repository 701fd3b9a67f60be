/*
 * Holds one held stock position: name, code and market as strings, an int amount, and double
 * profit, yield and position, all set and read through plain accessors.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class MyHoldStrategy {

    private String stockName;
    private String stockCode;
    private String market;
    /**
     * Amount is an int while the other figures are doubles; none of them is checked or rounded
     * here.
     */
    private int amount;
    private double profit;
    private double yield;
    private double position;

    public int getAmount() {
        return amount;
    }

    public String getMarket() {
        return market;
    }

    public double getPosition() {
        return position;
    }

    public double getProfit() {
        return profit;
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

    public void setPosition(double position) {
        this.position = position;
    }

    public void setProfit(double profit) {
        this.profit = profit;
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
