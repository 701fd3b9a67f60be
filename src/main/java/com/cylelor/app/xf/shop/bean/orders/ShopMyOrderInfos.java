/*
 * Carries one page of order items with its index and page total.
 */
package com.cylelor.app.xf.shop.bean.orders;

import java.util.List;

import lombok.Data;

@Data
public class  ShopMyOrderInfos {
    private List<ShopOrderItemInfo> orderList;
    private int totalPage;
    private int pageIndex;

}
