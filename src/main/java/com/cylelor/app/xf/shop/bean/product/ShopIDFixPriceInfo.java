/*
 * Describes a fixed price by id, amount, price unit and time unit.
 */
package com.cylelor.app.xf.shop.bean.product;

import lombok.Data;

/**
 * 固定价格信息
 */
@Data
public class ShopIDFixPriceInfo {
    private String priceId;
    private double realAmount;
    private String priceUnit;
    private String timeUnit;
}
