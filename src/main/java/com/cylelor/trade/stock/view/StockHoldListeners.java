/*
 * Holds nine CellText references named after holdings-list columns, each exposed through a plain
 * getter and setter pair. It performs no sorting, comparison or validation and keeps no other
 * state. Every reference stays null until its setter is called, and a setter may replace a
 * reference at any time, so callers must handle a null from any getter.
 */
package com.cylelor.trade.stock.view;

import com.wellebex.winner.trade.views.listview.CellText;

public class StockHoldListeners {
    private CellText sortByPrice;
    private CellText sortByName;
    private CellText sortByMarket;
    private CellText sortByCost;
    private CellText sortByPosition;
    private CellText sortByEnable;
    private CellText sortByProfit;
    private CellText sortByProfitRate;
    private CellText sortByPresent;

    public CellText getSortByPrice() {
        return sortByPrice;
    }

    public void setSortByPrice(CellText sortByPrice) {
        this.sortByPrice = sortByPrice;
    }

    public CellText getSortByName() {
        return sortByName;
    }

    public void setSortByName(CellText sortByName) {
        this.sortByName = sortByName;
    }

    public CellText getSortByMarket() {
        return sortByMarket;
    }

    public void setSortByMarket(CellText sortByMarket) {
        this.sortByMarket = sortByMarket;
    }

    public CellText getSortByCost() {
        return sortByCost;
    }

    public void setSortByCost(CellText sortByCost) {
        this.sortByCost = sortByCost;
    }

    public CellText getSortByPosition() {
        return sortByPosition;
    }

    public void setSortByPosition(CellText sortByPosition) {
        this.sortByPosition = sortByPosition;
    }

    public CellText getSortByEnable() {
        return sortByEnable;
    }

    public void setSortByEnable(CellText sortByEnable) {
        this.sortByEnable = sortByEnable;
    }

    public CellText getSortByProfit() {
        return sortByProfit;
    }

    public void setSortByProfit(CellText sortByProfit) {
        this.sortByProfit = sortByProfit;
    }

    public CellText getSortByProfitRate() {
        return sortByProfitRate;
    }

    public void setSortByProfitRate(CellText sortByProfitRate) {
        this.sortByProfitRate = sortByProfitRate;
    }

    public CellText getSortByPresent() {
        return sortByPresent;
    }

    public void setSortByPresent(CellText sortByPresent) {
        this.sortByPresent = sortByPresent;
    }
}
