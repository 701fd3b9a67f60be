/*
 * Carries a list of AssetRiskCommit entries together with the user's level as a string. Both are
 * stored and returned as given.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class AssetRiskCommitInfo {
    private List<AssetRiskCommit> risks;
    private String userLevel;

    public List<AssetRiskCommit> getRisks() {
        return risks;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setRisks(List<AssetRiskCommit> risks) {
        this.risks = risks;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
