/*
 * Carries one recommended trade: the stock, its market, a buy/sell flag, the position before and
 * after the change, and the trade price and quantity. It defines no equals or hashCode, so
 * instances compare by identity.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class StrategyRecomDetail {
    private String stockCode;
    private String stockName;
    /**
     * Kept as text here, while StockInfo takes its market as an int, so the two are not
     * interchangeable without a conversion.
     */
    private String market;
    /** 买卖标志 */
    private int entrustBs;
    /** 调仓前仓位 */
    private double positionStart;
    /** 调仓后仓位 */
    private double positionEnd;
    /** 交易价 */
    private double tradePrice;
    /** 交易数量 */
    private int tradeAmount;

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getEntrustBs() {
        return entrustBs;
    }

    public double getPositionStart() {
        return positionStart;
    }

    public double getPositionEnd() {
        return positionEnd;
    }

    public double getTradePrice() {
        return tradePrice;
    }

    public int getTradeAmount() {
        return tradeAmount;
    }

    public void setPositionEnd(double positionEnd) {
        this.positionEnd = positionEnd;
    }

    /**
     * No range check; positionStart, positionEnd and tradeAmount are stored independently of one
     * another.
     */
    public void setPositionStart(double positionStart) {
        this.positionStart = positionStart;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setEntrustBs(int entrustBs) {
        this.entrustBs = entrustBs;
    }

    public void setTradeAmount(int tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setTradePrice(double tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
