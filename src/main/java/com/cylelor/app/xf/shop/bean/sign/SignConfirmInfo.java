/*
 * Serializable data holder whose accessors, equals, hashCode and toString come from Lombok; it
 * gathers product, adviser, price, contact and receipt fields for a sign confirmation.
 */
package com.cylelor.app.xf.shop.bean.sign;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignConfirmInfo implements Serializable{

    private String productId;
    private String productName;
    private String adviserId;
    private String adviserName;
    private String priceId;
    /**
     * Being a primitive int, priceType reads 0 when never set, not null.
     */
    private int priceType;
    /**
     * Primitive doubles default to 0.0, so an unset amount looks the same as a real zero.
     */
    private double realAmount;
    private double rzrqPrice;
    private double rzrqTradingPrice;
    private String priceString;
    private String rmdName;
    private String rmdPhone;
    private String rmdBranchCode;
    private String activeMobile;
    private String email;
    private String mobile;
    private String receiptId;
}
