/*
 * Holds suggested trades and an operation date as a raw long. The date's accessors are named
 * getOperaDate and setOperaDate, although the field itself is operationDate.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class MySuggestStrategyList {

    private long operationDate;
    private List<MySuggestStrategy> recommends;

    public long getOperaDate() {
        return operationDate;
    }

    public List<MySuggestStrategy> getRecommends() {
        return recommends;
    }

    public void setOperaDate(long operationDate) {
        this.operationDate = operationDate;
    }

    public void setRecommends(List<MySuggestStrategy> recommends) {
        this.recommends = recommends;
    }

}
