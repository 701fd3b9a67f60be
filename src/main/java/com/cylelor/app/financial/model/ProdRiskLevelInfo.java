/*
 * Pairs a numeric level with its desc text; Lombok generates the accessors.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class ProdRiskLevelInfo {

    private String desc;
    private int level;
}
