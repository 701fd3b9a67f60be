/*
 * Holds redemption display fields, with amounts kept as strings; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.cylelor.app.financial.model;

import lombok.Data;

@Data
public class RedeemInfo {
    private String availableAmount;
    private String productName;
    private String productLogo;
    private String productDesc;
    private String cancelText;
    private String productComment;
    private String productLeastAmount;
}
