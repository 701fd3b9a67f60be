/*
 * Pairs a long operation date with a list of AssetRecomDetail entries.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class AssetRecomDetailInfo {
    private long operationDate;
    /**
     * Stored as recommends but read and written through getDetails and setDetails.
     */
    private List<AssetRecomDetail> recommends;

    public List<AssetRecomDetail> getDetails() {
        return recommends;
    }

    public long getOperationDate() {
        return operationDate;
    }

    public void setDetails(List<AssetRecomDetail> details) {
        this.recommends = details;
    }

    public void setOperationDate(long operationDate) {
        this.operationDate = operationDate;
    }
}
