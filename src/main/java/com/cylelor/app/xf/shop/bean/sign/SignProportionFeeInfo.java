/*
 * Lombok bean of three nullable Double proportion amounts plus a proportionPriceId string.
 */
package com.cylelor.app.xf.shop.bean.sign;

import lombok.Data;

@Data
public class SignProportionFeeInfo {

    private Double proportionRealAmount;
    private Double proportionRzrqAmount;
    private Double proportionRzrqTradingAmount;
    private String proportionPriceId;
}
