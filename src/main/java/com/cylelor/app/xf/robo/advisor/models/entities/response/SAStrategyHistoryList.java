/*
 * Wraps the list of strategy trade history records in the field tradeInfos; the getter and setter
 * store and return the same list reference.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

/**
 * 策略历史获取 实体类
 */
public class SAStrategyHistoryList {

    private List<SAStrategyHistory> tradeInfos;

    public List<SAStrategyHistory> getTradeInfos() {
        return tradeInfos;
    }

    public void setTradeInfos(List<SAStrategyHistory> tradeInfos) {
        this.tradeInfos = tradeInfos;
    }
}
