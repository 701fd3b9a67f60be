/*
 * Pairs an ad image URL with a product id for the home page.
 */
package com.cylelor.app.xf.shop.bean.home;

import lombok.Data;

/**
 * 展示在商城首页的广告信息
 */
@Data
public class ShopAdInfo {

    private String productId;
    private String imgUrl;
}
