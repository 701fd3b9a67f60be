/*
 * Groups a product's description with its fixed and proportional fee tables. The two boolean flags
 * are fields of their own, and Lombok does not tie them to the contents of either list.
 */
package com.cylelor.app.xf.shop.bean.product;

import lombok.Data;

import java.util.List;

/**
 * 产品信息表
 */
@Data
public class ShopProductDetailInfo {

    private List<ShopIDRatioPriceInfo> proportionFeeList;       //按比例收费表
    /**
     * Lombok names the getter for a boolean field isHasFixedFee(), keeping the "has" in the name.
     */
    private boolean hasFixedFee;                                //是否按固定收费
    private boolean hasProportionFee;                           //是否按比例收费
    private String productId;                                   //产品ID
    private ShopIDDescribeInfo productDetail;                   //产品详细信息
    private List<ShopIDFixPriceInfo> fixFeeList;                //按固定收费表
}
