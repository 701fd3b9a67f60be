/*
 * Holds one row of a product's proportional price table, with getters, setters, equals, hashCode
 * and toString generated by Lombok's @Data.
 */
package com.cylelor.app.xf.shop.bean.product;

import lombok.Data;

/**
 * 产品比例价格表
 */
@Data
public class ShopIDRatioPriceInfo {

    private String priceId;         //priceId定价ID

    private double realAmount;      //realAmount实际市值

    private double rzrqTradingAmount;    //融资交易规模

    private double rzrqAmount;      //担保品维持比例

    private String assetRange;      //有效市值范围

    /**
     * This is a primitive double, so a bound that is never set reads as 0.0 rather than null.
     */
    private double bottomValue;     //节点(左)值

    private String bottomSign;      //节点(左)标志

    private double topValue;        //节点(右)值

    private String topSign;         //节点(右)标志
}
