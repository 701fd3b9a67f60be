/*
 * Wraps the list of strategy stocks in the field stocks; the getter returns the stored reference,
 * which may be null.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

/**
 * 智能投顾策略信息获取 实体类
 */
public class SAStrategyStockList {

    private List<SAStrategyStock> stocks;

    public List<SAStrategyStock> getStocks() {
        return stocks;
    }

    public void setStocks(List<SAStrategyStock> stocks) {
        this.stocks = stocks;
    }
}
