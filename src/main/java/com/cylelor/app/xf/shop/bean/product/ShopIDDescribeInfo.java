/*
 * Holds descriptive product details as plain strings, with accessors, equals, hashCode and
 * toString generated by Lombok's @Data.
 */
package com.cylelor.app.xf.shop.bean.product;

import lombok.Data;

/**
 * 产品说明信息
 */
@Data
public class ShopIDDescribeInfo {
    private String productName;
    private String productCode;
    /**
     * Stored as free text; no range is checked.
     */
    private String productRiskLevel;
    private String productIntroduction;
    private String productInfo;
    private String infoPushChannel;
    private String updateFrequency;
    private String customerGroup;
    private String effectiveTime;
    private String tips;
    private String logo;
    private String branchCode;
}
