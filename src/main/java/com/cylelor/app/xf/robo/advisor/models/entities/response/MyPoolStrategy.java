/*
 * Describes one stock in a strategy's stock pool: code, name, market, industry, check type, a
 * price string and a held flag. Every getter returns its field directly except getNewPriceStr,
 * which replaces a missing price.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.text.TextUtils;

public class MyPoolStrategy {

    private String stockCode;
    private String stockName;
    private String market;
    private String industry;
    private String checkType;
    private String newPriceStr;
    /**
     * The field is named isHoldStock and its accessors are isHoldStock and setHoldStock; toString
     * leaves this flag out.
     */
    private boolean isHoldStock;

    public String getCheckType() {
        return checkType;
    }

    public String getIndustry() {
        return industry;
    }

    public String getMarket() {
        return market;
    }

    public String getNewPriceStr() {
        // A null, empty or exactly "0" price becomes "--" and is written back into the field, so
        // later calls and toString also show "--". "0.00" does not match and is returned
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

    public boolean isHoldStock() {
        return isHoldStock;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setHoldStock(boolean holdStock) {
        isHoldStock = holdStock;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setMarket(String market) {
        this.market = market;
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

    @Override
    public String toString() {
        // Lists every field except isHoldStock. It prints newPriceStr as stored, which shows "--"
        // only after getNewPriceStr has run.
        return "MyPoolStrategy{" +
                "stockCode='" + stockCode + '\'' +
                ", stockName='" + stockName + '\'' +
                ", market='" + market + '\'' +
                ", industry='" + industry + '\'' +
                ", checkType='" + checkType + '\'' +
                ", newPriceStr='" + newPriceStr + '\'' +
                '}';
    }
}
