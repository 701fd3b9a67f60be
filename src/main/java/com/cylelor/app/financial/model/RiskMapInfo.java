/*
 * Holds the CorpRiskLevelInfo and ProdRiskLevelInfo lists; Lombok @Data generates accessors.
 */
package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

@Data
public class RiskMapInfo {
    private List<CorpRiskLevelInfo> corpRiskLevel;
    private List<ProdRiskLevelInfo> prodRiskLevel;

}
