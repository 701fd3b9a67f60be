/*
 * Holds one finance product as the home list shows it; Lombok's @Data generates its accessors,
 * equals, hashCode and toString.
 */
package com.cylelor.homepage.widget.finance;

import lombok.Data;

/**
 * Data bean for home page finance items.
 */

@Data
public class HomePageFinanceModel {
    private String productCode;
    private String productName;
    private String desc;
    private int period;
    private double startAmount;
    private String expectRate;
    private String expectRateDesc;
    private int prodRiskLevel;
}
