/*
 * Pairs a long operation date with a list of AssetRecommend entries. This is the same shape as
 * AssetRecomDetailInfo, but it uses the Lombok-based item type and getRecommends accessors.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class AssetRecommendInfo {
    private long operationDate;
    private List<AssetRecommend> recommends;

    public long getOperationDate() {
        return operationDate;
    }

    public List<AssetRecommend> getRecommends() {
        return recommends;
    }

    public void setOperationDate(long operationDate) {
        this.operationDate = operationDate;
    }

    public void setRecommends(List<AssetRecommend> recommendList) {
        this.recommends = recommendList;
    }
}
