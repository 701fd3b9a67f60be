/*
 * Holds the list of AssetRiskLevel options and the user's current level string.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class AssetRiskLevelInfo {
    /**
     * String keys exposed as public constants so other code can share them.
     */
    public static final String RISKS = "risks";
    public static final String RISK_LEVEL = "riskLevel";

    private List<AssetRiskLevel> risks;
    private String userLevel;

    public List<AssetRiskLevel> getRisks() {
        return risks;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setRisks(List<AssetRiskLevel> risks) {
        this.risks = risks;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
