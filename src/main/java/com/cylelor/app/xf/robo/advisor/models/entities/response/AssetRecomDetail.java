/*
 * Describes one recommended trade line: the stock's code, name and market, an int entrustBs, a
 * trade amount and price, and the position before and after as positionStart and positionEnd.
 * Values pass through the getters and setters unchanged.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class AssetRecomDetail {
    /**
     * Kept as a raw int. No values are defined or checked here, so callers must agree on what each
     * number means.
     */
    private int entrustBs;
    private String market;
    /**
     * positionStart and positionEnd are independent doubles; nothing here keeps them ordered or
     * within any range.
     */
    private double positionEnd;
    private double positionStart;
    private String stockCode;
    private String stockName;
    private int tradeAmount;
    private double tradePrice;

    public int getEntrustBs() {
        return entrustBs;
    }

    public String getMarket() {
        return market;
    }

    public double getPositionEnd() {
        return positionEnd;
    }

    public double getPositionStart() {
        return positionStart;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getTradeAmount() {
        return tradeAmount;
    }

    public double getTradePrice() {
        return tradePrice;
    }

    public void setEntrustBs(int entrustBs) {
        this.entrustBs = entrustBs;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPositionEnd(double positionEnd) {
        this.positionEnd = positionEnd;
    }

    public void setPositionStart(double positionStart) {
        this.positionStart = positionStart;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTradeAmount(int tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setTradePrice(double tradePrice) {
        this.tradePrice = tradePrice;
    }
}
