/*
 * Wraps the list of held positions; the list stays null until setStocks is called.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class MyHoldStrategyList {

    private List<MyHoldStrategy> stocks;

    public List<MyHoldStrategy> getStocks() {
        return stocks;
    }

    public void setStocks(List<MyHoldStrategy> stocks) {
        this.stocks = stocks;
    }
}
