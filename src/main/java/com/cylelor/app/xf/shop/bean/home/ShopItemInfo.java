/*
 * Home page product entry; inHomepage is a String, not a boolean.
 */
package com.cylelor.app.xf.shop.bean.home;

import lombok.Data;

/**
 * 商城首页的投资产品条目
 */
@Data
public class ShopItemInfo {

    private String productId;
    private String logoUrl;
    private String productName;
    private String summary;
    private String inHomepage;
}
