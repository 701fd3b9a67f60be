/*
 * A risk level number paired with its text description.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class CorpRiskLevelInfo {
    private String desc;
    private int level;
}
