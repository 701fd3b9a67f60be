/*
 * Describes one held position: an int amount, position, profit and yield as doubles, and a stock
 * code and name, stored as given.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class AssetPosition {
    private int amount;
    private double position;
    private double profit;
    /**
     * stockCode and stockName are reached only through getCode/setCode and getName/setName, so
     * mapping by field name and mapping by accessor name see different keys.
     */
    private String stockCode;
    private String stockName;
    private double yield;

    public int getAmount() {
        return amount;
    }

    public String getCode() {
        return stockCode;
    }

    public String getName() {
        return stockName;
    }

    public double getPosition() {
        return position;
    }

    public double getProfit() {
        return profit;
    }

    public double getYield() {
        return yield;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.stockCode = code;
    }

    public void setName(String name) {
        this.stockName = name;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }
}
