/*
 * Wraps a list of AssetPosition entries with a fund value and a long update time.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class AssetPositionInfo {
    private double fund;
    private List<AssetPosition> stocks;
    private long updateTime;

    public double getFund() {
        return fund;
    }

    public List<AssetPosition> getStocks() {
        return stocks;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setStocks(List<AssetPosition> stocks) {
        this.stocks = stocks;
    }

    /**
     * This is the only writer of fund. Under the JavaBeans naming rule this setter names a
     * property UFund, not the fund property read by getFund.
     */
    public void setUFund(double fund) {
        this.fund = fund;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
