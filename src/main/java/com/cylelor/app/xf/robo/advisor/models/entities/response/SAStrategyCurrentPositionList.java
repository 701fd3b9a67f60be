/*
 * Wraps the list of current strategy positions in the field stocks; the getter returns the stored
 * reference, which may be null.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

/**
 * 策略当前持仓获取 实体类
 */
public class SAStrategyCurrentPositionList {

    private List<SAStrategyCurrentPosition> stocks;

    public List<SAStrategyCurrentPosition> getStocks() {
        return stocks;
    }

    public void setStocks(List<SAStrategyCurrentPosition> stocks) {
        this.stocks = stocks;
    }
}
