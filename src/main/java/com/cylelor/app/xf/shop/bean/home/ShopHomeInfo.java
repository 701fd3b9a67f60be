/*
 * Aggregates the home page: one list of ad entries and four product lists, each holding
 * ShopItemInfo rows.
 */
package com.cylelor.app.xf.shop.bean.home;

import java.util.List;

import lombok.Data;

/**
 * 商城首页的信息
 */
@Data
public class ShopHomeInfo {

    private List<ShopAdInfo> advertisementURLList;
    private List<ShopItemInfo> branchProductList;
    private List<ShopItemInfo> adviserProductList;
    private List<ShopItemInfo> toolsProductList;
    private List<ShopItemInfo> infoProductList;
}
