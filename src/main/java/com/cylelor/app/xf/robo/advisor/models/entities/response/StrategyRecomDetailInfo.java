/*
 * Wraps a list of recommended trades together with an operation date held as a long.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class StrategyRecomDetailInfo {
    private List<StrategyRecomDetail> recommends;
    private long operationDate;

    /**
     * The accessors are named details while the backing field is recommends.
     */
    public List<StrategyRecomDetail> getDetails() {
        return recommends;
    }

    public long getOperationDate() {
        return operationDate;
    }

    public void setDetails(List<StrategyRecomDetail> details) {
        this.recommends = details;
    }

    public void setOperationDate(long operationDate) {
        this.operationDate = operationDate;
    }
}
