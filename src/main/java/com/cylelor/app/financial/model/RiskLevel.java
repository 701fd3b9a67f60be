/*
 * Pairs a numeric risk level with its name; Lombok @Data generates accessors.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class RiskLevel {
    private int level;
    private String name;
}
