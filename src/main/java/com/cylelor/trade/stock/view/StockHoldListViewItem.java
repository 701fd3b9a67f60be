/*
 * A plain holder with one TextViewItem for each column of a held-stock row, each reachable through
 * a getter and setter pair that stores or returns the reference as given, with no checks.
 */
package com.cylelor.trade.stock.view;

import com.wellebex.winner.trade.views.listview.TextViewItem;

/**
 * 股票持仓列表Item
 */
public class StockHoldListViewItem {

    /**
     * Every field stays null until its setter is called; nothing in this class creates or fills
     * them.
     */
    private TextViewItem holdStockValueName;// 股票名称
    private TextViewItem holdStockValueCode;// 股票代码
    private TextViewItem holdStockProfit;// 持仓盈亏
    private TextViewItem holdStockProfitRate;// 持仓盈亏率
    private TextViewItem holdStockValueMarket;// 市值
    private TextViewItem holdStockValueCostPrice;// 成本
    private TextViewItem holdStockValuePresentPrice;// 现价
    private TextViewItem holdStockValuePosition;// 股数
    private TextViewItem holdStockValueEnable;// 可用

    public TextViewItem getHoldStockValueName() {
        return holdStockValueName;
    }

    /**
     * Setters accept null and replace any earlier item without copying it.
     */
    public void setHoldStockValueName(final TextViewItem stockName) {
        holdStockValueName = stockName;
    }

    public TextViewItem getHoldStockValueCode() {
        return holdStockValueCode;
    }

    public void setHoldStockValueCode(final TextViewItem stockCode) {
        holdStockValueCode = stockCode;
    }

    public TextViewItem getHoldStockProfit() {
        return holdStockProfit;
    }

    public void setHoldStockProfit(final TextViewItem stockProfit) {
        holdStockProfit = stockProfit;
    }

    public TextViewItem getHoldStockProfitRate() {
        return holdStockProfitRate;
    }

    public void setHoldStockProfitRate(final TextViewItem rate) {
        holdStockProfitRate = rate;
    }

    public TextViewItem getHoldStockValueMarket() {
        return holdStockValueMarket;
    }

    public void setHoldStockValueMarket(final TextViewItem marketValue) {
        holdStockValueMarket = marketValue;
    }

    public TextViewItem getHoldStockValueCostPrice() {
        return holdStockValueCostPrice;
    }

    public void setHoldStockValueCostPrice(final TextViewItem costPrice) {
        holdStockValueCostPrice = costPrice;
    }

    public TextViewItem getHoldStockValuePresentPrice() {
        return holdStockValuePresentPrice;
    }

    public void setHoldStockValuePresentPrice(final TextViewItem presentPrice) {
        holdStockValuePresentPrice = presentPrice;
    }

    public TextViewItem getHoldStockValuePosition() {
        return holdStockValuePosition;
    }

    public void setHoldStockValuePosition(final TextViewItem position) {
        holdStockValuePosition = position;
    }

    public TextViewItem getHoldStockValueEnable() {
        return holdStockValueEnable;
    }

    public void setHoldStockValueEnable(final TextViewItem enableValue) {
        holdStockValueEnable = enableValue;
    }
}
