/*
 * Carries a payment result as a serializable bean; Lombok's @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.cylelor.app.xf.shop.bean.orders;

import java.io.Serializable;

import lombok.Data;

@Data
public class ShopPayResultInfo implements Serializable {
    /**
     * Defaults to false until set.
     */
    private boolean paySuccessFlag;
    private String priceString;
    private String orderSn;
    private String activeDate;
    private String adviserName;
    private String productName;
    private String serviceEndDate;
    private String createDate;
}
