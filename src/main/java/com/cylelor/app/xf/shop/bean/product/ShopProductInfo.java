/*
 * Carries one page of product query results, with accessors generated by Lombok.
 */
package com.cylelor.app.xf.shop.bean.product;

import com.cylelor.app.xf.shop.bean.home.ShopItemInfo;

import lombok.Data;

import java.util.List;

/**
 * 查询产品信息结构体
 */
@Data
public class ShopProductInfo {

    /**
     * pageIndex and totalPage are primitive ints, so both read as 0 when never set.
     */
    private int pageIndex;      //页码
    private List<ShopItemInfo> productList;//产品列表
    private List<ShopItemInfo> productBriefInfoModelList;//产品基本信息表
    private int totalPage;//总页数
}
